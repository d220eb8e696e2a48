package net.sf.javailp;

import java.util.Map;

/**
 * Stand-in for JavaILP's Result in this project, which solves with ojAlgo.
 */
public class Result {

	private final Map<Object, Number> values;
	private final Number objective;

	Result(Map<Object, Number> values, Number objective) {
		this.values = values;
		this.objective = objective;
	}

	public Number get(Object variable) {
		return values.get(variable);
	}

	public Number getObjective() {
		return objective;
	}
}
