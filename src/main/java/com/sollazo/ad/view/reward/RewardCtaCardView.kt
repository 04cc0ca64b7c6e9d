package com.sollazo.ad.view.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.sollazo.ad.databinding.RewardCtaCardBinding
import com.sollazo.ad.model.ATFOAdResponse
import host.CtaCardView

/**
 * Reward card of style 4002: icon, title, description and a download button
 * (atfo_view_reward_cta_card). A tap anywhere on the card counts as a CTA tap.
 */
class RewardCtaCardView(private val context: Context) : CtaCardView {

    private val binding: RewardCtaCardBinding = RewardCtaCardBinding.inflate(LayoutInflater.from(context), null, false)

    private var ctaClickListener: ((Float, Float) -> Unit)? = null

    override val cardView: View
        get() = binding.root

    init {
        binding.root.setOnClickListener { v -> ctaClickListener?.invoke(v.width / 2f, v.height / 2f) }
        binding.tvRewardCtaDownload.setOnClickListener { v -> ctaClickListener?.invoke(v.width / 2f, v.height / 2f) }
    }

    override fun bindCreative(creative: ATFOAdResponse.CreativeInfo, data: ATFOAdResponse.AdData) {
        // The app name stands in for a missing title, the source for a missing description.
        binding.tvRewardCtaTitle.text = creative.title ?: creative.appInfo?.name ?: ""
        binding.tvRewardCtaDesc.text = creative.description ?: creative.source ?: ""
        data.click?.text?.takeIf { it.isNotEmpty() }?.let { binding.tvRewardCtaDownload.text = it }
        val iconUrl = creative.icon?.url
        if (iconUrl.isNullOrEmpty()) {
            binding.ivRewardCtaIcon.visibility = View.GONE
        } else {
            binding.ivRewardCtaIcon.visibility = View.VISIBLE
            Glide.with(context).load(iconUrl).into(binding.ivRewardCtaIcon)
        }
    }

    /** The card's laid-out height; 0 before layout. */
    override fun getPreferredHeight(): Int = binding.root.height

    override fun setOnCtaClickListener(listener: ((Float, Float) -> Unit)?) {
        ctaClickListener = listener
    }

    override fun destroy() {
        ctaClickListener = null
        binding.root.setOnClickListener(null)
        binding.tvRewardCtaDownload.setOnClickListener(null)
    }
}
