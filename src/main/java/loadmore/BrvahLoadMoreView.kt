/*
 * Supplies the load-more footer for a BRVAH adapter: getRootView inflates the footer layout, and
 * the four getters pick its per-state child views out of the view holder by id.
 */
package loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import layout.getItemView

/**
 * Every view id looked up below must exist in the layout that getRootView inflates,
 * otherwise these lookups fail.
 */
class BrvahLoadMoreView : BaseLoadMoreView() {
    /**
     * Each of the four getters only looks up an existing child view for one state; none creates
     * views.
     */
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    /**
     * Layout and ids come from the library's own R, so the footer uses resources packaged with
     * BRVAH, not app resources.
     */
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }
}
