package tv.athena.live.api.step

/**
 * 一组开播/停播步骤（一条开播流程）
 */
interface IStepsCombination
