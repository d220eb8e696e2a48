package net.sf.javailp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for JavaILP's Problem in this project, which solves with ojAlgo. Variables are >= 0.
 */
public class Problem {

	final List<Linear> lhs = new ArrayList<Linear>();
	final List<String> operators = new ArrayList<String>();
	final List<Number> rhs = new ArrayList<Number>();
	final Set<Object> integers = new HashSet<Object>();
	Linear objective;
	OptType optType;

	/** The operator is "<=", ">=" or "=". */
	public void add(Linear lhs, String operator, Number rhs) {
		this.lhs.add(lhs);
		operators.add(operator);
		this.rhs.add(rhs);
	}

	public void setObjective(Linear objective, OptType optType) {
		this.objective = objective;
		this.optType = optType;
	}

	/** Integer.class makes the variable integer. */
	public void setVarType(Object variable, Class<?> type) {
		// Boolean.class gives a continuous variable here, not JavaILP's binary one.
		if (type == Integer.class) {
			integers.add(variable);
		} else {
			integers.remove(variable);
		}
	}
}
