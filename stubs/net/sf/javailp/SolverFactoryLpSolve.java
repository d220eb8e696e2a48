/*
 * Builds an ojAlgo ExpressionsBasedModel from the Problem: each constraint and the objective
 * become expressions over variables created at first use with a lower bound of 0, and a result
 * that is not feasible gives null.
 */
package net.sf.javailp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

/**
 * Stand-in for JavaILP's SolverFactoryLpSolve in this project: it does not use lp_solve but
 * solves with ojAlgo's ExpressionsBasedModel.
 */
public class SolverFactoryLpSolve implements SolverFactory {

	private final Map<Object, Object> parameters = new HashMap<Object, Object>();

	public void setParameter(Object parameter, Object value) {
		parameters.put(parameter, value);
	}

	public Solver get() {
		final Object timeout = parameters.get(Solver.TIMEOUT);
		return new Solver() {
			public Result solve(Problem problem) {
				return SolverFactoryLpSolve.solve(problem, (Number) timeout);
			}
		};
	}

	private static Result solve(Problem p, Number timeout) {
		ExpressionsBasedModel model = new ExpressionsBasedModel();
		if (timeout != null) {
			model.options.time_abort = timeout.longValue() * 1000;
		}
		Map<Object, Variable> vars = new LinkedHashMap<Object, Variable>();
		for (int i = 0; i < p.lhs.size(); i++) {
			Expression e = expression(model, vars, p.lhs.get(i));
			double rhs = p.rhs.get(i).doubleValue();
			if (p.operators.get(i).equals("<=")) {
				e.upper(rhs);
			} else if (p.operators.get(i).equals(">=")) {
				e.lower(rhs);
			} else {
				e.level(rhs);
			}
		}
		if (p.objective != null) {
			expression(model, vars, p.objective).weight(1);
		}
		for (Object o : p.integers) {
			if (vars.containsKey(o)) {
				vars.get(o).integer(true);
			}
		}
		Optimisation.Result r = p.optType == OptType.MAX ? model.maximise() : model.minimise();
		if (!r.getState().isFeasible()) {
			return null;
		}
		Map<Object, Number> values = new HashMap<Object, Number>();
		for (Map.Entry<Object, Variable> v : vars.entrySet()) {
			double x = r.doubleValue(model.indexOf(v.getValue()));
			values.put(v.getKey(), p.integers.contains(v.getKey()) ? (Number) Math.round(x) : (Number) x);
		}
		return new Result(values, r.getValue());
	}

	private static Expression expression(ExpressionsBasedModel model, Map<Object, Variable> vars, Linear l) {
		Expression e = model.addExpression();
		for (int i = 0; i < l.variables.size(); i++) {
			Variable v = vars.get(l.variables.get(i));
			if (v == null) {
				v = model.addVariable().lower(0);
				vars.put(l.variables.get(i), v);
			}
			e.add(v, l.coefficients.get(i).doubleValue());
		}
		return e;
	}
}
