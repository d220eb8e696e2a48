package wellerix;

import wellerix.env.Environment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import net.sf.javailp.Linear;
import net.sf.javailp.Problem;
import net.sf.javailp.Solver;
import net.sf.javailp.SolverFactory;
import net.sf.javailp.SolverFactoryLpSolve;

/**
 * The main class of Wellerix. It launches the {@link MainFrame} and does the startup procedure.
 */
public class Main {

	/**
	 * Just does some initialisation and clears the history.
	 */
	public static void doInit() {
		Environment.getStandardText("init");

		// The history folder must exist before any undo snapshot is written; startup continues
		// even if creating it fails.
		if (!MainFrame.clearHistory()) {
			System.out.println("Error during startup. Cannot create temporary directory");
		}
	}

	/**
	 * The main method of Wellerix, which starts the GUI and does the startup procedure.
	 * 
	 * @param args
	 *            All arguments send from command line on start up.<br>
	 *            They are ignored.
	 */
	public static void main(String[] args) {
		doInit();

		// The frame is created here but shown later in startUp, so the solver warning may be
		// parented to a frame that is not yet visible.
		MainFrame mainFrame = MainFrame.getInstance();

		checkILPSolver();

		mainFrame.startUp();
	}

	/**
	 * Solves a tiny test problem to check that an ILP solver is available and warns the user
	 * otherwise.
	 */
	public static void checkILPSolver() {
		try {
			// A one-variable problem, x <= 12, is solved only to check that the native lp_solve
			// library loads; any exception means no solver.
			SolverFactory factory = new SolverFactoryLpSolve();
			factory.setParameter(Solver.VERBOSE, 0);
			// The timeout bounds this check so a stalled solver cannot block startup.
			factory.setParameter(Solver.TIMEOUT, 100);
			Solver solver = factory.get();

			Problem p = new Problem();
			Linear l = new Linear();
			l.add(1, "x");
			p.add(l, "<=", 12);
			solver.solve(p);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"No ILP-Solver found! Wellerix will not work properly.");
		}
	}

	/**
	 * Sets the Native Look&Feel as current one.
	 */
	public static void setNativeLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("Error setting native LAF: " + e);
		}
	}
}
