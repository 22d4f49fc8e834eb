package com.fenvefen.model.feedListResponse;

import java.io.Serializable;

/**
 * Type of a listed feed's last_comment. Nothing reads it (comments come from the feed details), so
 * it holds no fields; it is Serializable because RowsFeedsItem lists travel in Intents and Bundles.
 */
public class LastComment implements Serializable {
}
