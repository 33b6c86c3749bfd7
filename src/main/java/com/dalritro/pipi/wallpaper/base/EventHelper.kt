/*
 * Mutable holder for an event's name, activity type, source page and a Bean carrying execId.
 */
package com.dalritro.pipi.wallpaper.base

class EventHelper(
    var eventName: String? = null,
    var activityType: String? = null,
    var fromPage: String? = null,
    var bean: Bean? = null
) {
    class Bean(var execId: String? = null)
}
