package javax.microedition.lcdui;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateField extends Item {

	// E.g., if the mode is DATE then DateField.DATE shall be set; if
	// the mode is DATE_TIME, both bits in the mode field are set and
	// the expression (mode & DATE) evaluates to true.
	
	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	private int mode;
	private TimeZone timeZone;
	private Date date;

	/**
	 * Create a new date field item, with the specified label and mode.
	 * The timeZone is set to the default time zone.
	 * 
	 * @param label the item label
	 * @param mode the mode of the field (DATE, TIME, or DATE_TIME)
	 * @throws IllegalArgumentException if the mode supplied is invalid
	 */
	public DateField(String label, int mode) {
		this(label, mode, null);
		return;
	}
	
	/**
	 * Create a new date field item, with the specified label, mode, and
	 * time zone.
	 * 
	 * @param label the item label
	 * @param mode the mode of the field (DATE, TIME, or DATE_TIME)
	 * @param timeZone the time zone for the field to use
	 * @throws IllegalArgumentException if the mode supplied is invalid
	 */
	public DateField(String label, int mode, TimeZone timeZone) {

		// Because DATE_TIME equals DATE|TIME, the range 1..3 admits exactly DATE, TIME and
		// DATE_TIME.
		if ((mode < DATE) || (mode > DATE_TIME)) {
			throw new IllegalArgumentException("Invalid mode: " + mode);
		}
		
		this.mode = mode;
		this.timeZone = timeZone;
		
		if (this.timeZone == null) {
			// A null zone is resolved once, here. A later change of the JVM default does not
			// affect this field.
			this.timeZone = TimeZone.getDefault();
		}

		// No value exists until setDate, so getDate returns null until then.
		this.date = null;
		
		setLabel(label);
		
		_initAdapter();
		
		return;
	}
	
	/**
	 * Get the Date value set for this item.
	 * 
	 * @return the date, will return <code>null</code> if no value was
	 * 		set since creation.
	 */
	public Date getDate() {
		// DATE_TIME and an unset value come back as they are.
		if (date == null || mode == DATE_TIME) {
			return date;
		}
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTime(date);
		if ((mode & DATE) == 0) {
			calendar.set(1970, Calendar.JANUARY, 1);
		}
		if ((mode & TIME) == 0) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		return calendar.getTime();
	}
	
	/**
	 * Set the value of the date field; may be <code>null</code>.
	 * 
	 * @param date the Date value to set, may be <code>null</code>
	 */
	public void setDate(Date date) {
		// The caller's Date object is stored itself, so later changes to that object show through
		// getDate.
		this.date = date;
		_didChange();
		return;
	}
	
	/**
	 * Get the current input mode (one of DATE, TIME or DATE_TIME).
	 * 
	 * @return the current mode
	 */
	public int getInputMode() {
		return mode;
	}
	
	/**
	 * Set the current input mode (one of DATE, TIME or DATE_TIME).
	 * 
	 * @param mode the input mode to set
	 */
	public void setInputMode(int mode) {
		this.mode = mode;
		return;
	}
 
}
