package com.taldavo.sdk.entity

import android.annotation.SuppressLint
import android.text.TextUtils
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Local date in a specific time zone with no time information, usually designated by yyyy-MM-dd.
 */
class SDKLocalDate(year: Int, month: Int, day: Int) : AbsHashableEntity() {
    /**
     * Gets the year.
     *
     * @return year, yyyy
     */
    /**
     * Sets the year.
     *
     * @param year year, yyyy
     */
    @Expose
    var year: Int = 0
    /**
     * Gets the month.
     *
     * @return month between 1 and 12 (Ex: December is 12)
     */
    /**
     * Sets the month.
     *
     * @param month month between 1 and 12 (Ex: December is 12)
     */
    @Expose
    var month: Int = 0
    /**
     * Gets the day.
     *
     * @return day of the month
     */
    /**
     * Sets the day.
     *
     * @param day day of the month
     */
    @Expose
    var day: Int = 0

    /**
     * Values are stored without validation. Check isValidDate before relying on them.
     */
    init {
        this.year = year
        this.month = month
        this.day = day
    }

    /**
     * Builds a string representation of the local date in the format yyyy-mm-dd.
     *
     * @return the local date in the format yyyy-mm-dd
     */
    @SuppressLint("DefaultLocale")
    override fun toString(): String {
        // Month and day are zero-padded to two digits and year is not, so 2021, 3, 7 gives
        // "2021-03-07".
        return year.toString() + "-" + String.format("%02d", month) + "-" + String.format(
            "%02d",
            day
        )
    }

    /**
     * Builds a string representation of the local date with the passed format and time zone
     *
     * @param dateFormatString the date format
     * @param timeZone         the time zone, defaults to the default time zone if not set
     * @return the local date in the passed format & time zone
     * @throws ParseException if unable to parse the format of the string
     */
    @JvmOverloads
    @Throws(ParseException::class)
    fun toString(
        dateFormatString: String,
        timeZone: TimeZone = TimeZone.getDefault()
    ): String {
        // The instant comes from toDate in UTC. timeZone only changes how that instant is
        // rendered, so the printed day can differ from day.
        val date = toDate()
        var format: DateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
        format.timeZone = timeZone
        return format.format(date)
    }

    private val daysInMonth: Int
        get() {
            // Example: year 2024, month 2 gives 29.
            val cal = GregorianCalendar(year, month - 1, 1)
            return cal.getActualMaximum(Calendar.DATE)
        }

    override fun getHashable(): Array<Any>? {
        return arrayOf(day, month, year)
    }

    /**
     * Returns this time as milliseconds since January 1, 1970 (Unix Epoch Time)
     *
     * @return the timestamp this time represents
     */
    val timeInMillis: Long
        get() {
            // Same conversion as toDate: month 3 is stored as Calendar month 2.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.clear()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month - 1
            calendar[Calendar.DATE] = day
            return calendar.timeInMillis
        }

    /**
     * Determines if the date is valid or not
     *
     * @return true if the date is valid, false otherwise
     */
    val isValidDate: Boolean
        get() {
            // Year must print as exactly four characters: 999 and 10000 fail.
            val isYYYY = year.toString().length == 4
            val isMM = month.toString().length in 1..2 && month in 1..12
            val isDD = day.toString().length in 1..2 && day in 1..31
            return isYYYY && isMM && isDD && day <= daysInMonth
        }

    /**
     * Builds a Date object using this object's day, month and year values.
     *
     * @return the Date object
     */
    fun toDate(): Date {
        // Calendar months are zero-based, so month 12 becomes 11 (December). The instant is fixed
        // in UTC.
        val cal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.clear()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DATE] = day
        return cal.time
    }

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SDKLocalDate> = AbsParcelableEntity.Creator(
            SDKLocalDate::class.java
        )

        /**
         * Gets a new SDKLocalDate instance set to the date the calendar represents
         *
         * @param cal the old-style Calendar instance to use as the source
         * @return the new SDKLocalDate instance
         */
        @JvmStatic
        fun valueOf(cal: Calendar?): SDKLocalDate? {
            // Adds 1 to undo Calendar's zero-based month, so Calendar.JANUARY (0) becomes 1. A
            // null calendar yields null.
            return if (cal == null) null else SDKLocalDate(
                cal[Calendar.YEAR],
                cal[Calendar.MONTH] + 1,
                cal[Calendar.DATE]
            )
        }

        /**
         * Gets a new SDKLocalDate instance from a date string.
         * Expects the string to be in the format yyyy-MM-dd and will throw an IllegalArgumentException if it isn't.
         *
         * @param dateString the string to parse
         * @return the new SDKLocalDate instance
         */
        @JvmStatic
        fun valueOf(dateString: String): SDKLocalDate? {
            // Empty input gives null, not an exception.
            if (TextUtils.isEmpty(dateString)) {
                return null
            }
            val tokens =
                dateString.split("-".toRegex()).toTypedArray()
            // Needs exactly three dash-separated parts. A leading sign, as in "-2021-01-01", gives
            // four parts and is rejected.
            if (tokens.size != 3) {
                throw IllegalArgumentException("${dateString}invalid date format. expected: yyyy-MM-dd. found: ")
            }
            try {
                // toInt accepts unpadded or padded parts, so "2021-1-5" and "2021-01-05" give the
                // same date.
                val year = tokens[0].toInt()
                val month = tokens[1].toInt()
                val day = tokens[2].toInt()
                val date = SDKLocalDate(year, month, day)
                // Day is checked against the month's length, so "2021-02-31" is rejected here.
                if (!date.isValidDate) {
                    throw IllegalArgumentException("${dateString}invalid date format. expected: yyyy-MM-dd. found: ")
                }
                return date
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException("${dateString}invalid date format. expected: yyyy-MM-dd. found: ")
            }
        }

        /**
         * Gets a new SDKLocalDate instance for the date represented by the epoch time in milliseconds passed in.
         *
         * @param timeInMillis the time to use
         * @return the new SDKLocalDate instance for the day the timeInMillis represents
         */
        @JvmStatic
        fun valueOf(timeInMillis: Long): SDKLocalDate? {
            // With UTC, epoch 0 gives 1970-01-01.
            return valueOf(timeInMillis, TimeZone.getTimeZone("UTC"))
        }

        /**
         * Gets a new SDKLocalDate instance for the date represented by the epoch time in milliseconds passed in.
         *
         * @param timeInMillis the time to use
         * @param timeZone     the time zone the timeInMillis represents
         * @return the new SDKLocalDate instance for the day the timeInMillis represents
         */
        @JvmStatic
        fun valueOf(timeInMillis: Long, timeZone: TimeZone): SDKLocalDate? {
            val cal: Calendar = Calendar.getInstance(timeZone)
            cal.timeInMillis = timeInMillis
            return valueOf(cal)
        }

        /**
         * Gets a new SDKLocalDate instance from a date string with the format and time zone passed in.
         *
         * @param dateString       the string to parse
         * @param dateFormatString the format to use
         * @param timeZone         the time zone to use
         * @return the new SDKLocalDate instance
         * @throws ParseException if unable to parse the format of the string
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun valueOf(
            dateString: String,
            dateFormatString: String,
            timeZone: TimeZone
        ): SDKLocalDate? {
            var date: SDKLocalDate? = null
            // An empty dateString or an empty format gives null without parsing.
            if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(dateFormatString)) {
                val inFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
                val calendar = Calendar.getInstance(timeZone)
                // The format parses with the device's default zone, and the resulting instant is
                // then read in timeZone. When the two zones differ, the day can shift.
                calendar.time = inFormat.parse(dateString)
                date = valueOf(calendar)
            }
            return date
        }

        /**
         * Gets a new SDKLocalDate instance for the Date passed in.
         *
         * @param d the Date instance to use
         * @return the new SDKLocalDate instance
         */
        @JvmStatic
        fun valueOf(d: Date?): SDKLocalDate? {
            return valueOf(d, SimpleTimeZone(0, "UTC"))
        }

        /**
         * Gets a new SDKLocalDate instance for the Date with the time zone passed in.
         *
         * @param d        the Date instance to use
         * @param timeZone the time zone the date represents
         * @return the new SDKLocalDate instance
         */
        @JvmStatic
        fun valueOf(d: Date?, timeZone: TimeZone): SDKLocalDate? {
            // A null Date leaves calendar null, so valueOf(Calendar?) returns null.
            var calendar: Calendar? = null
            if (d != null) {
                calendar = Calendar.getInstance(timeZone)
                calendar.time = d
            }
            return valueOf(calendar)
        }
    }
}
