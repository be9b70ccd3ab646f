/*
 * Groups sender, receiver and activity details, each of which may be missing; the receiver is read
 * from either of two JSON key spellings.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

data class MetaData(

    @SerializedName("mob_sender_detail")
    val senderDetail: User2?,

    @SerializedName(value= "mob_reciever_detail", alternate = ["mob_recieved_detail"])
    val receiverDetail: User2?,

    @SerializedName("mob_activity_detail")
    val activityDetail: ActivityDetail?

)//endClass
