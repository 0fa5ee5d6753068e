// Stand-in for the chart library (package charting): called members only.
package charting.interfaces.datasets;

public interface IPieDataSet {
}
