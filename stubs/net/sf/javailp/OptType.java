package net.sf.javailp;

/**
 * Stand-in for JavaILP's OptType in this project, which solves with ojAlgo.
 */
public enum OptType {
	MIN, MAX
}
