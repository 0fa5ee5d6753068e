// Stand-in for the chart library (package charting): called members only.
package charting.formatter;

import charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
