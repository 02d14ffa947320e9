package app.core.common.model

/** The "you read up to here, tap to refresh" row of a list. */
class ArtTypeMarker(val type: String)

/** A row with nothing to show. */
class DefaultItem

/** A page asked to open all comments of an article. */
class ArticleIdEvent(val artId: String)

/** A page asked to reply to a comment. */
class CommentReplyEvent(val commentUserName: String?, val cid: String?)

/** A page asked to show the article share guide. */
class GuideEntity(val type: String?)

/** One channel of ShareDialog: its tag ("weixin", "weixintmline", "copylink", "system"), icon and label. */
class ShareItem(val tag: Any, val topImageRes: Int, val bottomText: CharSequence)
