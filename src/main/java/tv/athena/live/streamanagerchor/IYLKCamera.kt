package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.api.IYLKCameraApi

/**
 * 推流使用的摄像头（Publisher.camera）
 */
interface IYLKCamera : IYLKCameraApi
