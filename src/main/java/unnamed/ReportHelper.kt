/*
 * Singleton that only keeps the context handed to its inherited init.
 */
package unnamed

object ReportHelper : ContextHolder()
