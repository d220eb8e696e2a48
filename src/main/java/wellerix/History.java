/*
 * Records whole-domain snapshots for undo and redo. addUndo saves the current domain to a
 * temporary file in the history directory before the caller makes a change. doUndo and doRedo
 * first save the present state to a new file, then load the stored file and rebuild the domain
 * from it. After each move they swap the entry's file, so the same entry can later go back the
 * other way. clearUndoRedo must run before any other call, because the stacks start as null.
 */
package wellerix;

import wellerix.env.Environment;
import wellerix.export.DomainXMLExport;
import wellerix.export.DomainXMLImport;
import wellerix.gui.view.ClassView;

import java.io.File;
import java.util.Stack;

/**
 * The undo/redo history stack of Wellerix.
 */
public class History {

	public enum Operation {
		ADD, DELETE, CHANGE
	}

	/**
	 * Each entry's file holds the domain as it was before that entry's action, or, after an undo,
	 * as it was just before the undo.
	 */
	protected Stack<HistoryObject> undoStack;
	protected Stack<HistoryObject> redoStack;

	protected MainFrame mainFrame;

	public History(MainFrame mf) {
		mainFrame = mf;
	}

	/**
	 * Undoes the last action.
	 */
	public void doUndo() {
		try {
			// On an empty stack this throws EmptyStackException, which the catch below prints, and
			// nothing else changes.
			HistoryObject ho = undoStack.peek();
			// The current state is saved first, so it becomes this entry's redo snapshot.
			File f = File.createTempFile("redo", "." + Environment.DOMAIN_ENDING, new File(
					Environment.HISTORY_PATH));
			f.deleteOnExit();

			DomainXMLExport dxe = new DomainXMLExport(MainFrame.getInstance().getDomain());
			dxe.save(f.getAbsolutePath(), true);

			switch (ho.operation) {
			case ADD:
				if (ho.object instanceof ClassView)
					undoAddClass((ClassView) ho.object);
				break;
			case DELETE:
				if (ho.object instanceof ClassView)
					undoDeleteClass((ClassView) ho.object);
				break;
			default:
				break;
			}

			DomainXMLImport dxi = new DomainXMLImport();
			dxi.loadFromDisk(ho.file.getAbsolutePath());

			redoStack.push(undoStack.pop());
			// The entry now points at the pre-undo state, so doRedo can load it back.
			redoStack.peek().file = f;
			mainFrame.getMainMenu().refreshUnRedo();

			Domain d = mainFrame.getDomain();
			String old = d.getPath();
			// The false argument keeps the id counters, so ids from the loaded snapshot do not
			// collide with new ones.
			d.newDomain(false);
			d.setPath(old);
			d.setConfigurations(dxi.getConfigurations());
			d.setSpecification(dxi.getSpecification());
			d.setActiveDiagram(dxi.getActive());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void undoAddClass(ClassView cv) {

	}

	public void undoDeleteClass(ClassView cv) {

	}

	public void doRedo() {
		try {
			HistoryObject ho = redoStack.peek();
			// The entry moves before loading, and its file is swapped after the current state is
			// saved.
			undoStack.push(redoStack.pop());
			mainFrame.getMainMenu().refreshUnRedo();

			File f = File.createTempFile("undo", "." + Environment.DOMAIN_ENDING, new File(
					Environment.HISTORY_PATH));
			f.deleteOnExit();
			DomainXMLExport dxe = new DomainXMLExport(MainFrame.getInstance().getDomain());
			dxe.save(f.getAbsolutePath(), true);

			DomainXMLImport dxi = new DomainXMLImport();
			dxi.loadFromDisk(ho.file.getAbsolutePath());

			undoStack.peek().file = f;

			Domain d = mainFrame.getDomain();
			String old = d.getPath();
			d.newDomain(false);
			d.setPath(old);
			d.setConfigurations(dxi.getConfigurations());
			d.setSpecification(dxi.getSpecification());
			d.setActiveDiagram(dxi.getActive());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Stack<HistoryObject> getUndoStack() {
		return undoStack;
	}

	public Stack<HistoryObject> getRedoStack() {
		return redoStack;
	}

	public void clearUndoRedo() {
		undoStack = new Stack<History.HistoryObject>();
		redoStack = new Stack<History.HistoryObject>();
		// The menu refresh is skipped while the menu does not exist yet.
		if (mainFrame.getMainMenu() != null)
			mainFrame.getMainMenu().refreshUnRedo();
	}

	public void addUndo(Object obj, Operation op, String msg) {
		try {
			File f = File.createTempFile("undo", "." + Environment.DOMAIN_ENDING, new File(
					Environment.HISTORY_PATH));
			f.deleteOnExit();
			undoStack.push(new HistoryObject(obj, op, msg, f));
			// Any new action drops all redo entries.
			redoStack = new Stack<History.HistoryObject>();
			mainFrame.setMessageText(msg + "...");
			mainFrame.getMainMenu().refreshUnRedo();
			DomainXMLExport dxe = new DomainXMLExport(MainFrame.getInstance().getDomain());
			// Domain calls addUndo before it changes anything, so this file holds the pre-change
			// state.
			dxe.save(f.getAbsolutePath(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class HistoryObject {
		protected Object object;
		protected Operation operation;
		protected String message;
		protected File file;

		public HistoryObject(Object obj, Operation op, String msg, File f) {
			object = obj;
			operation = op;
			message = msg;
			file = f;
			// The message is wrapped in single quotes once: "Class added" becomes "'Class added'",
			// and "'x'" stays unchanged.
			if (!message.startsWith("'"))
				message = "'" + message;
			if (!message.endsWith("'"))
				message += "'";
		}

		@Override
		public String toString() {
			return message;
		}
	}
}
