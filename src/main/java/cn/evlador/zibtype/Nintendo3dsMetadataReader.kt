/*
 * Extracts a title, an optional publisher and a 48x48 icon from an NCCH file, and returns null
 * when anything is missing or malformed. read follows one path: it checks the NCCH magic, locates
 * the ExeFS header, finds the entry named "icon", and loads that SMDH block into memory. The
 * private ByteArray helpers then decode the titles and the tiled RGB565 icon from that block. Each
 * RandomAccessFile helper seeks before it reads, so no call depends on where an earlier call left
 * the file pointer.
 */
package cn.evlador.zibtype

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset

object Nintendo3dsMetadataReader {
    /**
     * runCatching turns any I/O or indexing exception into null. Because the lambdas are inline,
     * each return null exits read directly, and use still closes the file.
     */
    fun read(appFile: File): Nintendo3dsMetadata? = runCatching {
        RandomAccessFile(appFile, "r").use { file ->
            if (file.length() < MEDIA_UNIT_SIZE || file.readAsciiAt(NCCH_MAGIC_OFFSET, 4) != "NCCH") {
                return null
            }

            // The header gives the ExeFS position in media units, so a stored value of 5 becomes
            // byte offset 5 * 0x200 = 0xA00. Long arithmetic keeps the product from overflowing.
            val exeFsOffset = file.readUInt32LeAt(NCCH_EXEFS_OFFSET) * MEDIA_UNIT_SIZE
            if (!file.containsRange(exeFsOffset, EXEFS_HEADER_SIZE)) return null

            // Each ExeFS header entry: 8-byte name, 4-byte offset, 4-byte size
            val iconEntry = (0 until EXEFS_FILE_COUNT).asSequence()
                .map { index ->
                    val entryOffset = exeFsOffset + index * EXEFS_ENTRY_SIZE
                    // The lazy sequence stops reading entries after the first "icon" match. Names
                    // are NUL-padded, which is why trailing NULs are trimmed before comparing.
                    val name = file.readAsciiAt(entryOffset, 8).trimEnd('\u0000')
                    if (name == "icon") {
                        // The pair holds an offset counted from the end of the 0x200-byte ExeFS
                        // header, followed by the size.
                        file.readUInt32LeAt(entryOffset + 8) to file.readUInt32LeAt(entryOffset + 12)
                    } else {
                        null
                    }
                }
                .firstOrNull { it != null } ?: return null
            val (iconRelativeOffset, iconSize) = iconEntry
            // Entries smaller than a full SMDH block are rejected, since every later read assumes
            // SMDH_SIZE bytes.
            if (iconSize < SMDH_SIZE) return null

            // checkedAdd returns null instead of wrapping when the three offsets would overflow.
            // containsRange then confirms that the whole block lies inside the file.
            val iconOffset = checkedAdd(exeFsOffset, EXEFS_HEADER_SIZE, iconRelativeOffset) ?: return null
            if (!file.containsRange(iconOffset, SMDH_SIZE.toLong())) return null
            val smdh = ByteArray(SMDH_SIZE).also { bytes ->
                file.seek(iconOffset)
                file.readFully(bytes)
            }
            if (!smdh.copyOfRange(0, 4).contentEquals(SMDH_MAGIC)) return null

            // Tries the preferred slots in order, then every slot from 0 to 15. The first slot
            // with a non-blank title supplies both the title and the publisher, and if no slot has
            // one the result is null.
            val languageIndex = preferredLanguages.firstOrNull { index ->
                smdh.readTitle(index).isNotBlank()
            } ?: (0 until SMDH_LANGUAGE_COUNT).firstOrNull { index ->
                smdh.readTitle(index).isNotBlank()
            } ?: return null

            Nintendo3dsMetadata(
                title = smdh.readTitle(languageIndex),
                publisher = smdh.readPublisher(languageIndex).takeIf { it.isNotBlank() },
                icon = smdh.decodeLargeIcon(),
            )
        }
    }.getOrNull()

    private fun ByteArray.readTitle(languageIndex: Int): String {
        // Each language slot is 0x200 bytes, so slot 2 starts at 0x400 and its long field at
        // 0x488. A blank long field falls back to the short field.
        val titleOffset = languageIndex * SMDH_TITLE_SIZE
        return readUtf16(titleOffset + SMDH_LONG_DESCRIPTION_OFFSET, LONG_DESCRIPTION_BYTES)
            .ifBlank { readUtf16(titleOffset + SMDH_SHORT_DESCRIPTION_OFFSET, SHORT_DESCRIPTION_BYTES) }
    }

    private fun ByteArray.readPublisher(languageIndex: Int): String =
        readUtf16(languageIndex * SMDH_TITLE_SIZE + SMDH_PUBLISHER_OFFSET, PUBLISHER_BYTES)

    // Reads up to the first UTF-16 NUL character or the end of the field
    private fun ByteArray.readUtf16(offset: Int, length: Int): String {
        var end = offset
        val limit = offset + length
        // Scans two bytes at a time and stops at the first aligned 00 00 pair or at the field end.
        // For the bytes 41 00 42 00 00 00, end stops at offset + 4, which yields two characters.
        while (end + 1 < limit && !(this[end] == 0.toByte() && this[end + 1] == 0.toByte())) {
            end += 2
        }
        return copyOfRange(offset, end).toString(utf16Le).trim()
    }

    // Large icon is RGB565 stored in 8x8 Morton-ordered tiles
    private fun ByteArray.decodeLargeIcon(): Bitmap? {
        // In an SMDH_SIZE array the icon ends exactly at the array end (0x24C0 + 0x1200 = 0x36C0),
        // so this check fails only for shorter arrays.
        if (SMDH_LARGE_ICON_OFFSET + SMDH_LARGE_ICON_SIZE > size) return null
        val pixels = IntArray(ICON_DIMENSION * ICON_DIMENSION)
        for (y in 0 until ICON_DIMENSION) {
            // tileY is y rounded down to a multiple of 8. A row of six tiles is 384 pixels, or 768
            // bytes, which equals tileY * 96.
            val tileY = y and 7.inv()
            for (x in 0 until ICON_DIMENSION) {
                // Example: x = 9, y = 10 gives a mortonOffset of 1 + 8 + 64 = 73 pixels, so the
                // byte offset is 146 + 0x24C0 + 768.
                val offset = mortonOffset(x, y) * 2 + SMDH_LARGE_ICON_OFFSET + tileY * 96
                val rgb565 = (this[offset].toInt() and 0xff) or
                    ((this[offset + 1].toInt() and 0xff) shl 8)
                // Each channel is scaled to 0..255, so a red value of 16 becomes 16 * 255 / 31 =
                // 131.
                val red = (rgb565 ushr 11) and 0x1f
                val green = (rgb565 ushr 5) and 0x3f
                val blue = rgb565 and 0x1f
                pixels[y * ICON_DIMENSION + x] =
                    Color.argb(
                        255,
                        red * 255 / 31,
                        green * 255 / 63,
                        blue * 255 / 31,
                    )
            }
        }
        return Bitmap.createBitmap(pixels, ICON_DIMENSION, ICON_DIMENSION, Bitmap.Config.ARGB_8888)
    }

    private fun mortonOffset(x: Int, y: Int): Int {
        val xInterleaved = intArrayOf(0, 1, 4, 5, 16, 17, 20, 21)[x and 7]
        val yInterleaved = intArrayOf(0, 2, 8, 10, 32, 34, 40, 42)[y and 7]
        // Adds the in-tile interleaved index to the tile's starting pixel within its row, at 64
        // pixels per tile. For example, x = 3, y = 2 gives 5 + 8 + 0 = 13.
        return xInterleaved + yInterleaved + ((x shr 3) shl 3) * 8
    }

    private fun RandomAccessFile.readAsciiAt(offset: Long, length: Int): String {
        val bytes = ByteArray(length)
        seek(offset)
        readFully(bytes)
        return bytes.toString(Charsets.US_ASCII)
    }

    /**
     * Combines four bytes, least significant first, into a Long, so values up to 0xFFFFFFFF never
     * turn negative.
     */
    private fun RandomAccessFile.readUInt32LeAt(offset: Long): Long {
        seek(offset)
        return readUnsignedByte().toLong() or
            (readUnsignedByte().toLong() shl 8) or
            (readUnsignedByte().toLong() shl 16) or
            (readUnsignedByte().toLong() shl 24)
    }

    /**
     * Compares length with the bytes remaining after offset instead of computing offset + length,
     * so huge offsets cannot overflow.
     */
    private fun RandomAccessFile.containsRange(offset: Long, length: Long): Boolean =
        offset >= 0 && length >= 0 && offset <= this.length() && length <= this.length() - offset

    /**
     * The checks assume non-negative inputs, which the unsigned reads supply.
     */
    private fun checkedAdd(first: Long, second: Long, third: Long): Long? {
        if (first > Long.MAX_VALUE - second) return null
        val sum = first + second
        if (sum > Long.MAX_VALUE - third) return null
        return sum + third
    }

    private val utf16Le: Charset = Charset.forName("UTF-16LE")
    private val SMDH_MAGIC = byteArrayOf(0x53, 0x4D, 0x44, 0x48)
    /**
     * These slot indices are tried before the full scan in read.
     */
    private val preferredLanguages = intArrayOf(6, 11, 1, 0)

    private const val MEDIA_UNIT_SIZE = 0x200L
    private const val NCCH_MAGIC_OFFSET = 0x100L
    private const val NCCH_EXEFS_OFFSET = 0x1A0L
    private const val EXEFS_HEADER_SIZE = 0x200L
    private const val EXEFS_ENTRY_SIZE = 0x10L
    private const val EXEFS_FILE_COUNT = 8
    private const val SMDH_SIZE = 0x36C0
    private const val SMDH_TITLE_SIZE = 0x200
    private const val SMDH_LONG_DESCRIPTION_OFFSET = 0x88
    private const val SMDH_SHORT_DESCRIPTION_OFFSET = 0x08
    private const val SMDH_PUBLISHER_OFFSET = 0x188
    private const val LONG_DESCRIPTION_BYTES = 0x100
    private const val SHORT_DESCRIPTION_BYTES = 0x80
    private const val PUBLISHER_BYTES = 0x80
    private const val SMDH_LANGUAGE_COUNT = 16
    private const val SMDH_LARGE_ICON_OFFSET = 0x24C0
    private const val SMDH_LARGE_ICON_SIZE = 0x1200
    private const val ICON_DIMENSION = 48
}
