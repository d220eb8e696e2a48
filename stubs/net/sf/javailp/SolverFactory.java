package net.sf.javailp;

/**
 * Stand-in for JavaILP's SolverFactory in this project; the solvers it gives solve with ojAlgo.
 */
public interface SolverFactory {

	void setParameter(Object parameter, Object value);

	Solver get();
}
