package rs.lib.mp.pixi

/**
 * Variant folders of an atlas, indexed by the texture's wrap value: 0 clamp, 1 repeat, 2 mirror.
 */
object TextureFolders {
    /**
     * Order matters: a folder's index equals the texture's wrap value.
     */
    private val folderNames = listOf("clamp", "repeat", "mirror")

    fun getFolderNames(): List<String> {
        return this.folderNames
    }
}
