/*
 * Converts tag, person-tag and resident-tag records between app.model and app.model2 types,
 * mapping usage levels, radio ids and picture URLs. Resident tags reuse the injected
 * SmartwatchMapper, and picture URLs get a prefix from the injected PreferenceStore.
 */
package app.mapper

import app.logging.TagTypeResolver
import app.model.PersonTagData
import app.model.ResidentTagsData
import app.model.TagData
import app.model2.Level
import app.model2.PersonTag
import app.model2.ResidentTags
import app.model2.Tag
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.math.BigInteger
import java.util.Date

class TagMapper : KoinComponent {
    private val repository by inject<PreferenceStore>()

    private val smartwatchMapper by inject<SmartwatchMapper>()

    /**
     * Any code other than 3548 or 3549 maps to HighLevel, so toUsageCode gives 3550 back for an
     * unknown code.
     */
    fun toUsage(usageCode: Int): Level {
        return when (usageCode) {
            3548 -> Level.LowLevel
            3549 -> Level.MidLevel
            else -> Level.HighLevel
        }
    }

    fun toUsageCode(usage: Level): Int {
        return when (usage) {
            Level.LowLevel -> 3548
            Level.MidLevel -> 3549
            Level.HighLevel -> 3550
        }
    }

    /**
     * A null tag stays null, and tagUsage always goes through toUsage.
     */
    fun toPersonTag(personTagData: PersonTagData): PersonTag {
        return with(personTagData) {
            PersonTag(
                tag = tag?.let { toTag(it) },
                tagUsage = toUsage(tagUsage),
            )
        }
    }

    fun toResidentTags(residentTagsData: ResidentTagsData): ResidentTags {
        return with(residentTagsData) {
            ResidentTags(
                mainTagId,
                tags.map { toTag(it) },
                smartwatches.map { smartwatchMapper.toSmartwatch(it) })
        }
    }

    fun toTag(tagData: TagData): Tag {
        // The prefix is added before the checks, so the TYPE_ALARM search and both replacements
        // run over the whole string. An empty pictureUrl yields an empty URL. For example, a path
        // ending System/a_White.png becomes System/Tags/a.png.
        var url = repository.accessToken + tagData.pictureUrl
        if (tagData.pictureUrl.isEmpty()) {
            url = ""
        } else {
            if (!url.contains("TYPE_ALARM")) {
                url = url
                    .replace("System", "System/Tags")
                    .replace("_White.png", ".png")
            }
        }
        // radioId is rendered as upper-case hex padded to eight digits, so 255 becomes 000000FF. A
        // tag counts as lost when lostTime is after the epoch.
        return Tag(
            id = tagData.id,
            uid = tagData.uid,
            radioId = "%08X".format(tagData.radioId),
            name = tagData.displayName,
            ownerId = tagData.ownerId,
            alarmType = tagData.alarmType,
            type = tagData.type,
            isLost = tagData.lostTime.time > 0,
            isUsed = tagData.isUsed,
            isLowBattery = tagData.batteryLow,
            pictureUrl = url
        )
    }

    fun toTagData(tag: Tag): TagData {
        // Legacy radio ids are colon separated; the separators are dropped before parsing the hex value
        val newTag = if (TagTypeResolver.isLegacyTag(tag.radioId))
            tag.copy(radioId = tag.radioId.split(':').joinToString(""))
        else
            tag
        return with(newTag) {
            // Fields that Tag does not carry get fixed values. lostTime is set to now or to the
            // epoch, so toTag reads isLost back unchanged. The radio id is parsed as hex, so
            // 000000FF becomes 255.
            TagData(
                id,
                uid = uid,
                radioId = BigInteger(radioId, 16).toLong(),
                firmwareVersion = "",
                hardwareVersion = "",
                locationId = -1,
                ownerId = ownerId,
                lostTime = if (isLost) Date() else Date(0),
                pendingDataCount = 0,
                testMode = 3400,
                isUpdating = false,
                alarmType = alarmType,
                batteryLow = false,
                isUsed = isUsed,
                type = type,
                pictureUrl = pictureUrl
            )
        }
    }

}
