package tv.athena.live.signalapi.rtm;

/**
 * Signal data shared with the rtm part of the signal SDK; the channel join sets the business id
 * and the leave resets it to 0.
 */
public interface IAthSignalOSData {

    //@annotation:ath_method ver:1 input:int name:AthSetRtmBusinessIdMethod needlogin:false
    void setRtmBusinessId(int businessId);
}
