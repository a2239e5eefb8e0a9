// Stand-in for the athena app framework's AxisLifecycle: a service that implements it has its public no-argument
// `init()` called by Axis once, right after it is built.
package tv.athena.core.axis

interface AxisLifecycle
