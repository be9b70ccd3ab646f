/*
 * Models a roster list row as either a named header or a titled item with an optional subtitle.
 */
package app.rosters.ui

sealed class RosterListRow {
	data class RosterHeader(val name: String) : RosterListRow()
	data class RosterItem(val title: String, val subtitle: String?) : RosterListRow()
}
