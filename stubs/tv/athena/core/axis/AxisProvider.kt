// Stand-in for the athena app framework's Axis service provider: a `<I>$$AxisBinder` implements it to build the service for interface I.
package tv.athena.core.axis

interface AxisProvider<T> {

    fun buildAxisPoint(axisPointClass: Class<T>): T?
}
