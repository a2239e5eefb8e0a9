// Stand-in for the athena app framework's SlyMessage: marker of a message posted through Sly.
package tv.athena.core.sly

interface SlyMessage
