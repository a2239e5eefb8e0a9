package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.api.IMicrophoneApi

/**
 * 推流使用的麦克风（Publisher.microphone）
 */
interface IMicrophone : IMicrophoneApi
