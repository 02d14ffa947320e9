package app.shared.core.event

/** NewUserRewardDialog asks the article page to share (type "fxwz"). */
class ShareTypeEvent(val type: String)
