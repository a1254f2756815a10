package app.instant.payout.ModelDataResponce.notification

/**
 * The push payload that a notification tap hands over as the "bundle" extra (keys such as title,
 * description, screenNo, url). MainActivity.Search_IPO_Data parses it with Gson but reads no
 * field of it, so none is declared here; Gson skips keys without a matching property.
 */
class PushMessage_Model
