package wellerix;

import wellerix.env.Environment;
import wellerix.gui.DomainTree;
import wellerix.gui.MainKeyListener;
import wellerix.gui.MainMenu;
import wellerix.gui.diagram.DiagramPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The JFrame shown by Wellerix.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = -4520788081029975623L;

	/**
	 * Singleton, created lazily on the first getInstance call; not synchronised, so it is expected
	 * to be created on one thread.
	 */
	protected static MainFrame instance = null;

	protected DomainTree domainTree;

	protected JTextArea textOutput;

	protected DiagramPanel diagramPanel;

	protected JLabel messageText;

	protected MainMenu mainMenu;

	protected Domain domain;

	/**
	 * Constructor.
	 */
	protected MainFrame() {
		super("wellerix");
	}

	/**
	 * Returns the single instance of {@link MainFrame} and creates one if none is existing.
	 * 
	 * @return The singleton instance of {@link MainFrame}.
	 */
	public static MainFrame getInstance() {
		if (instance == null) {
			instance = new MainFrame();
		}

		return instance;
	}

	/**
	 * Returns the {@link wellerix.gui.DomainTree}.
	 * 
	 * @return The {@link DomainTree}.
	 */
	public DomainTree getDomainTree() {
		return domainTree;
	}

	/**
	 * Returns the JTextArea which is used to show status message during runtime.
	 * 
	 * @return The JTextArea which is used to show status message during runtime.
	 */
	public JTextArea getTextOutput() {
		return textOutput;
	}

	/**
	 * Returns the main {@link DiagramPanel} which is used to view specification and configuration.
	 * 
	 * @return The main {@link DiagramPanel}.
	 */
	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}

	public MainMenu getMainMenu() {
		return mainMenu;
	}

	public Domain getDomain() {
		return domain;
	}

	/**
	 * Updates the domain tree, diagram panel and removes the message text. Additionally it
	 * repaints. Call it instead of {@link #repaint()} or the update of components.
	 */
	public void update() {
		// A single space keeps the label's height; an empty text could collapse it.
		setMessageText(" ");
		domainTree.updateUI();
		diagramPanel.repaint();
	}

	/**
	 * Prints a message text to the user interface.
	 * 
	 * @param text
	 *            The text to print at the message label.
	 */
	public void setMessageText(String text) {
		messageText.setText(text);
		messageText.updateUI();
	}

	/**
	 * Starts up Wellerix by setting up the GUI and creating a new domain.
	 */
	public void startUp() {
		addListener();
		setUpLayout();

		domain = new Domain(this);
		domain.init();
	}

	/**
	 * Adds listener to this JFrame, e.g. closing of this window should cause System exit.
	 */
	protected void addListener() {
		addKeyListener(new MainKeyListener(this));

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Temporary undo files are deleted before exit; deleteOnExit alone would not run
				// past System.exit reliably for files made later.
				clearHistory();
				System.exit(0);
			}
		});
	}

	public static boolean clearHistory() {
		File f = new File(Environment.HISTORY_PATH);
		// Returns false only when the folder is missing and cannot be created.
		if (!f.exists()) {
			if (!f.mkdir()) {
				return false;
			}
		}
		// listFiles returns null if the path exists but is not a directory, which would throw
		// here.
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			// Delete failures are ignored; only files directly in the folder are removed.
			files[i].delete();
		}
		return true;
	}

	/**
	 * Sets the layout of the main window, which is built of the following components:
	 * <ul>
	 * <li>A {@link DomainTree} which shows the currently loaded domain: the specification and all
	 * configurations.</li>
	 * <li>A {@link DiagramPanel} which shows all diagrams of the specification and configurations
	 * which are in the domain tree. Only one of them is shown at a time.</li>
	 * <li>The menu bar, see: {@link MainMenu}</li>
	 * <li>Finally, a message text is placed at the bottom which shows status messages to the user.</li>
	 * </ul>
	 */
	protected void setUpLayout() {
		this.setLocation(32, 32);
		this.setSize(new Dimension(1024, 768));
		this.setExtendedState(this.getExtendedState() | JFrame.MAXIMIZED_BOTH);
		// Showing and hiding once realises the frame, so the later maximised state and divider
		// proportions apply to its real size.
		this.setVisible(true);
		this.setVisible(false);

		JPanel contentPane = new JPanel(new BorderLayout());

		/**
		 * Following lines add a panel holding the domain tree for the leftmost side
		 */
		JPanel left = new JPanel();
		left.setLayout(new BorderLayout());
		this.domainTree = new DomainTree(this);
		left.add(domainTree);

		/**
		 * The diagram panel is the upper part of the right split pane
		 */
		this.diagramPanel = new DiagramPanel(this);

		/** Add the second panel at the right side of the leftmost panel */
		JPanel lower = new JPanel(); // will be the bottom panel of the right split pane
		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, diagramPanel, lower);
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);

		lower.setLayout(new BorderLayout());
		JTextArea ta = new JTextArea(); // text output panel at the bottom of the right split pane
		ta.setEditable(false);

		JScrollPane scroll = new JScrollPane(ta);
		lower.add(scroll);
		textOutput = ta;

		contentPane.add(pane);
		this.messageText = new JLabel(" ");
		contentPane.add(this.messageText, BorderLayout.SOUTH);

		this.mainMenu = new MainMenu(this);
		this.setJMenuBar(mainMenu);

		contentPane.setOpaque(true);
		this.setContentPane(contentPane);

		this.setExtendedState(this.getExtendedState() | JFrame.MAXIMIZED_BOTH);

		this.setVisible(true);

		// Proportional divider locations only work once the frame is visible and sized, so they
		// are set after setVisible.
		right.setDividerLocation(.85);
		pane.setDividerLocation(.15);
		pane.repaint();

		domainTree.updateUI();
		this.mainMenu.updateUI();

		this.messageText.repaint();
		// domainTree and diagramPanel must exist before update, which dereferences both.
		this.update(); // updates the domain tree and the diagram panel
	}
}
