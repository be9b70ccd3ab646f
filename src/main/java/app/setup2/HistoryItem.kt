package app.setup2

/**
 * A school chosen before, as the setup history keeps it (one row of HistoryDatabaseHelper). A
 * value that could not be decrypted is null.
 */
data class HistoryItem(
    val stateId: String?,
    val stateName: String?,
    val genieId: String?,
    val confName: String?,
    val schoolId: String?,
    val schoolName: String?,
    val showScore: Boolean,
    val showRoster: Boolean,
    val schoolUrl: String?
)
