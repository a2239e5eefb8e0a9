/*
 * Defines one compile-time string constant, TAG, visible only inside this file.
 */
package tv.athena.live.component.player

private const val TAG = "ViewerPlayerApiImpl"
