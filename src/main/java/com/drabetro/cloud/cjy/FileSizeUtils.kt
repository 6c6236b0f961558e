/*
 * Measures a file or a whole folder in bytes and converts the count to bytes, KB, MB or GB with
 * two decimals. getFormattedSize picks between a single-file and a recursive folder measurement,
 * then passes the byte total to formatSize with the caller's unit code. The unit codes are the
 * four constants 1 to 4.
 */
package com.drabetro.cloud.cjy

import com.drabetro.cloud.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 类注释:获取文件大小工具类
 */
class FileSizeUtils {

    companion object {
        /**
         * Used as the log tag for the error messages below.
         */
        private val tag: String? = FileSizeUtils::class.java.getSimpleName()

        /**
         * 获取文件大小单位字节
         */
        val typeByte = 1

        /**
         * 获取文件大小单位KB
         */
        val typeKb = 2

        /**
         * 获取文件大小单位MB
         */
        val typeMb = 3

        /**
         * 获取文件大小单位GB
         */
        val typeGb = 4

        /**
         * 获取格式化后的文件(文件夹)大小
         *
         * @param path           文件或文件夹的绝对路径
         * @param typeDefinition 获取文件大小的单位定义
         */
        fun getFormattedSize(path: String?, typeDefinition: Int): Double {
            val dirFile = File(path)
            var size: Long = 0
            try {
                // Folders are summed recursively, and anything else is measured as a single file.
                size = if (dirFile.isDirectory()) {
                    getDirectoryLength(dirFile)
                } else {
                    getFileLength(dirFile)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logError(tag, "获取文件大小失败!")
            }
            return formatSize(size, typeDefinition)
        }

        /**
         * 获取文件大小
         *
         * @param dirFile 文件名
         */
        @Throws(Exception::class)
        private fun getFileLength(dirFile: File): Long {
            return if (dirFile.exists()) {
                // The length is taken from the stream's available() count, and the stream is
                // closed by use.
                FileInputStream(dirFile).use { fis -> fis.available().toLong() }
            } else {
                // A path that does not exist is created as an empty file and counted as 0 bytes.
                dirFile.createNewFile()
                LogUtils.logError(tag, "获取文件大小不存在!")
                0
            }
        }

        /**
         * 获取文件夹大小
         *
         * @param dir 文件夹文件
         */
        private fun getDirectoryLength(dir: File): Long {
            var dirLength: Long = 0
            // Adds up every file below dir at any depth. For example, a 100-byte file plus a
            // subfolder holding a 200-byte file gives 300.
            val files = dir.listFiles()
            for (i in files.indices) {
                dirLength += if (files[i].isDirectory()) {
                    getDirectoryLength(files[i])
                } else {
                    getFileLength(files[i])
                }
            }
            return dirLength
        }

        /**
         * 格式化文件大小数据类型
         *
         * @param fileLength     文件长度
         * @param typeDefinition 文件类型(单位)
         */
        private fun formatSize(fileLength: Long, typeDefinition: Int): Double {
            // Keeps two decimals. For example, 1536 bytes with typeKb gives 1536/1024 = 1.5,
            // formatted "1.50", returned as 1.5. An unknown type gives 0.0. The format uses a
            // point whatever the device's locale, so that Double.valueOf can read it back.
            val decimalFormat = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
            return when (typeDefinition) {
                // The divisors are 1024, 1024² and 1024³ for KB, MB and GB; for example, 3145728
                // bytes with typeMb gives 3.0.
                typeByte -> java.lang.Double.valueOf(decimalFormat.format(fileLength.toDouble()))
                typeKb -> java.lang.Double.valueOf(decimalFormat.format(fileLength.toDouble() / 1024))
                typeMb -> java.lang.Double.valueOf(decimalFormat.format(fileLength.toDouble() / 1048576))
                typeGb -> java.lang.Double.valueOf(decimalFormat.format(fileLength.toDouble() / 1073741824))
                else -> 0.0
            }
        }
    }

}
