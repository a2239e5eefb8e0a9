// Stand-in for the athena service SDK's IMessageCusRetryCallback: an IMessageCallback that brings its own retry strategy.
package tv.athena.service.api

import android.os.Bundle
import com.google.protobuf.nano.MessageNano

interface IMessageCusRetryCallback<T : MessageNano> : IMessageCallback<T> {

    fun getRetryStrategy(): Bundle
}
