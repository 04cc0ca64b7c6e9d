package popup

import com.tortelix.order.service.data.api.response.carpool.item.UserRankInfoEntity

/**
 * Rank data handed to a page popup task.
 */
class RankTask(val userRankInfo: UserRankInfoEntity?)
