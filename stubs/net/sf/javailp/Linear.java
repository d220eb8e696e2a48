package net.sf.javailp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JavaILP's Linear in this project, which solves with ojAlgo: a sum of coefficient
 * times variable terms.
 */
public class Linear {

	final List<Number> coefficients = new ArrayList<Number>();
	final List<Object> variables = new ArrayList<Object>();

	public void add(Number coefficient, Object variable) {
		coefficients.add(coefficient);
		variables.add(variable);
	}
}
