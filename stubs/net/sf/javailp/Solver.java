package net.sf.javailp;

/**
 * Stand-in for JavaILP's Solver in this project; problems are solved with ojAlgo.
 */
public interface Solver {

	int VERBOSE = 0;

	/** The time limit in seconds. */
	int TIMEOUT = 1;

	/** Returns null when the problem has no solution. */
	Result solve(Problem problem);
}
