package app.route

/**
 * Navigation route, created through [RouteFactory].
 */
class Route private constructor(
    @get:Suppress("unused")
    val params: RouteParams?,
    @get:Suppress("unused")
    val options: RouteOptions?,
) {
    /**
     * Route parameters to be used when navigating to a route.
     */
    class RouteParams

    /**
     * Route options to be used when navigating to a route.
     */
    class RouteOptions

    /**
     * [Route] factory class responsible for creating new instances.
     */
    class RouteFactory {

        /**
         * Creates a new instance of the [Route] class.
         *
         * @return A new instance of the [Route] class.
         */
        fun create(): Route {
            // The private constructor makes this the only way to build a Route. Params and options
            // are always null here.
            return Route(null, null)
        }
    }
}
