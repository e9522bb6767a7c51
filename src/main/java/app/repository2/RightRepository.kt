/*
 * Answers whether rights are held: a suspend check for one id, and live checks for one id, any of
 * a list, or two lists together. A suspend refresh completes the set.
 */
package app.repository2

import androidx.lifecycle.LiveData

interface RightRepository {

        /**
         * Suspend form returning the answer directly; getRightLive asks the same question as a
         * stream.
         */
        suspend fun hasRight(rightId: Int): Boolean

        fun getRightLive(rightId: Int): LiveData<Boolean>

        fun hasAnyRights(rightIds: List<Int>): LiveData<Boolean>

        /**
         * Takes two separate id lists; how they combine is left to the implementation.
         */
        fun hasRightsCombined(
            firstRightIds: List<Int>,
            secondRightIds: List<Int>
        ): LiveData<Boolean>

        /**
         * Explicit refresh
         */
        suspend fun refreshRights()
    }
