package track

/**
 * Holds the current TrackConfig; a later setConfig replaces the earlier one.
 */
class TrackManager private constructor() {

    @Volatile
    private var config: TrackConfig? = null

    fun setConfig(config: TrackConfig) {
        this.config = config
    }

    fun getConfig(): TrackConfig? = config

    companion object {
        private val instance = TrackManager()

        @JvmStatic
        fun getInstance(): TrackManager = instance
    }
}
