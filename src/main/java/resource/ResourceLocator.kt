/*
 * Abstracts where resource bytes come from; loaders read them through getBytes.
 */
package resource

interface ResourceLocator {
    fun getBytes(): ByteArray
}
