package core.state.ref

/**
 * A mutable int that a timer and its owner share: CameraCountdownTimer adds one per tick.
 */
class Counter {
    var count: Int = 0
}
