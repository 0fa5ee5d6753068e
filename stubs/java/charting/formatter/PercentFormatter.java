// Stand-in for the chart library (package charting): called members only.
package charting.formatter;

import java.util.Locale;

/** Shows a value with one decimal and a percent sign, e.g. "42.5 %". */
public class PercentFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
