package loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import layout.inflate2

/**
 * Every view id looked up below must exist in the layout that createLoadMoreView inflates,
 * otherwise these lookups fail.
 */
class BrvahLoadMoreView : LoadMoreView() {
    override fun loadCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun loadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun loadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun loadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun createLoadMoreView(parent: ViewGroup): View {
        return parent.inflate2(R.layout.brvah_quick_view_load_more)
    }
}
