package com.hello.hello.profile.headers.cover

/**
 * A callback that tells us if a cover image is uploading.
 */
interface CoverImageCallback {
    /**
     * Returns true if the cover image on the persona with the given id is currently being uploaded.
     */
    fun isUploading(personaId: Int) : Boolean
}
