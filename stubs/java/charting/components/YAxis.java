// Stand-in for the chart library (package charting): called members only.
package charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT}
}
