/*
 * Bundles a user, schedules, unread count, tests, subject summaries and an announcement into one
 * immutable value.
 */
package id.web.abhimata.kiddo.data.model

/**
 * happeningNow may be null but has no default, so every caller must pass it.
 */
data class DashboardData(
    val user: User,
    val happeningNow: Schedule?,
    val nextClass: Schedule? = null,
    val todaySchedules: List<Schedule>,
    val unreadNotificationCount: Int = 0,
    val upcomingTests: List<UpcomingTest> = emptyList(),
    val subjects: List<SubjectSummary> = emptyList(),
    val subjectsTotalCount: Int = 0,
    val latestAnnouncement: AnnouncementSummary? = null
)
