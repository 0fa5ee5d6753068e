// Stand-in for the chart library (package charting): called members only.
package charting.formatter;

/** Turns a drawn value into its text. */
public interface IValueFormatter {
    String getFormattedValue(float value);
}
