package javax.microedition.lcdui;

/**
 * A bar graph of a value from 0 to maxValue; a non-interactive one can serve as an Alert's
 * indicator.
 */
public class Gauge extends Item {

	private boolean interactive;

	private int maxValue;

	private int value;

	public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
		this.interactive = interactive;
		this.maxValue = maxValue;
		this.value = initialValue;
		setLabel(label);

		// Must be last call in the method
		_initAdapter();
	}

	public boolean isInteractive() {
		return interactive;
	}
}
