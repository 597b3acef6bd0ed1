/*
 * Builds the course page from one detail-state flow carrying course, lessons and enrolment. Once a
 * course is known, a second flow supplies the chat messages for that course and teacher. The state
 * picks one of three layouts. While course is null, a loading or not-found view is shown. Before
 * enrolment, the body shows the non-clickable lesson list and the bottom bar shows the enroll row.
 * After enrolment, a tab row appears: index 0 shows the chat list with the input row beneath it,
 * and the other tab shows clickable lessons. EnrollOnClick sets a shared isEnrolling state, which
 * EnrollButtonContent reads until the ViewModel's completion callback clears it.
 */
package com.zalnoza.app.ui.screens.courses

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.ChatMessage
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.CardBorder
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.textMutedLight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One course: header and "Start Learning"; before enrolment the lessons and the price row with the
 * Enroll button, after it the Teacher Chat and Classes tabs. The chat's teacher is the course's
 * instructor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CourseDetailScreen(
    courseId: String,
    onNavigateBack: () -> Unit,
    onNavigateToLesson: (String, String) -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    // remember(courseId) keeps one flow per course. Starting from isLoading = true shows the
    // loading view, not "Course not found", until the first real state arrives.
    val detailState = remember(courseId) { viewModel.getCourseDetailState(courseId) }
        .collectAsState(CourseDetailUiState(isLoading = true))
    val context = LocalContext.current
    val isEnrolling = remember { mutableStateOf(false) }
    // 0 selects the chat tab and any other value the lessons tab; both the bottom bar and the body
    // read this index.
    val enrolledSelectedTab = remember { mutableIntStateOf(0) }
    val chatInputText = remember { mutableStateOf("") }
    // The same list state is given to the chat LazyColumn and to the input row, so both work with
    // one scroll position.
    val chatListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // A null course means either still loading or loaded with no such course, and isLoading tells
    // the two apart.
    val course = detailState.value.course ?: run {
        if (detailState.value.isLoading) LoadingView(message = "Loading course...")
        else EmptyState(title = "Course not found", message = "This course is no longer available.")
        return
    }
    // A blank or whitespace-only instructor becomes "Course Faculty", and that name is what the
    // chat flow is requested with. So a course whose instructor is "" fetches its chat under
    // "Course Faculty".
    val teacherName = course.instructor.ifBlank { "Course Faculty" }
    // Remembered on both course id and teacher name, so a change to either starts a new message
    // flow. The list starts empty until messages arrive.
    val chatMessages = remember(course.id, teacherName) { viewModel.getChatMessages(course.id, teacherName) }
        .collectAsState(emptyList())
    val isEnrolled = detailState.value.isEnrolled

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(course.title, color = Color.White, fontSize = 16.sp, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy)
            )
        },
        bottomBar = {
            Surface(color = SurfaceLight, tonalElevation = 8.dp) {
                // Before enrolment the bottom bar is the enroll row, invoked through the trailing
                // (). After enrolment only tab 0 has bottom-bar content (the chat input); the
                // lessons tab leaves the bar empty.
                if (!isEnrolled) CourseDetailRowContent(course, isEnrolling, viewModel, context)()
                else if (enrolledSelectedTab.intValue == 0) {
                    ChatInputRowContent(chatInputText, viewModel, course, teacherName, coroutineScope, chatListState, chatMessages)
                }
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).background(backgroundLight)) {
            // Start Learning appears in both states. Its action comes from OpenFirstLessonClick,
            // which is given the navigation callback, the course, the context and the whole detail
            // state.
            CourseHeader(course, isEnrolled, OpenFirstLessonClick(onNavigateToLesson, course, context, detailState))
            if (!isEnrolled) {
                // onLessonClick = null lists the lessons without making their rows clickable, so
                // none can be opened from here before enrolment.
                LessonList(detailState.value.lessons, Modifier.weight(1f), onLessonClick = null)
            } else {
                // The tab highlight follows the same index that picks the body below.
                TabRow(selectedTabIndex = enrolledSelectedTab.intValue, containerColor = SurfaceLight) {
                    CourseDetailTabs(enrolledSelectedTab, detailState)
                }
                if (enrolledSelectedTab.intValue == 0) {
                    val messages = chatMessages.value
                    // weight(1f) lets the chat list take the height left under the header and tab
                    // row.
                    LazyColumn(
                        state = chatListState,
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Items are addressed by index; the key and content type are built from
                        // the same messages list that sets the count, so all three stay in step.
                        items(
                            messages.size,
                            key = ItemKey({ (it as ChatMessage).id }, messages),
                            contentType = ItemContentType(NullContentType, messages)
                        ) { index -> ChatMessageItemContent(messages)(this, index) }
                    }
                } else {
                    // Once enrolled, tapping a lesson passes both the course id and the lesson id
                    // to the lesson screen.
                    LessonList(detailState.value.lessons, Modifier.weight(1f)) { lesson ->
                        onNavigateToLesson(course.id, lesson.id)
                    }
                }
            }
        }
    }
}

/**
 * Header used in both enrolment states. Its detail line reads, for example, "By <instructor> • 6h
 * • 24 videos". The description is capped at 2 lines when enrolled and 4 before. The green "✓
 * Enrolled" line appears only after enrolment. The Start Learning button only calls the
 * onStartLearning it was given.
 */
@Composable
private fun CourseHeader(course: Course, isEnrolled: Boolean, onStartLearning: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().background(SurfaceLight).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(course.categoryName, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = CairoOrange)
        Text(course.title, fontWeight = FontWeight.Bold, color = TextPrimaryLight, style = MaterialTheme.typography.titleLarge)
        Text("By ${course.instructor} • ${course.duration} • ${course.lessonCount} videos", fontSize = 12.sp, color = TextSecondaryLight)
        Text(course.description, color = TextSecondaryLight, style = MaterialTheme.typography.bodyMedium, maxLines = if (isEnrolled) 2 else 4)
        if (isEnrolled) Text("✓ Enrolled", color = SuccessGreen, fontWeight = FontWeight.Bold)
        Button(
            onClick = onStartLearning,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)
        ) {
            Icon(Icons.Default.PlayCircle, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text("Start Learning")
        }
    }
}

/** The course's lessons in order; with onLessonClick null they are listed but not opened. */
@Composable
internal fun LessonList(lessons: List<Lesson>, modifier: Modifier, onLessonClick: ((Lesson) -> Unit)?) {
    // Rows are keyed by lesson id, so ids must be unique within the list given.
    LazyColumn(modifier.fillMaxWidth(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(lessons, key = { it.id }) { lesson -> LessonRow(lesson, onLessonClick) }
    }
}

@Composable
internal fun LessonRow(lesson: Lesson, onLessonClick: ((Lesson) -> Unit)?) {
    // The clickable modifier is added only when a handler exists, so rows without one get no click
    // response at all.
    Card(
        modifier = Modifier.fillMaxWidth().let { if (onLessonClick != null) it.clickable { onLessonClick(lesson) } else it },
        colors = CardDefaults.cardColors(containerColor = SurfaceLight)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.PlayCircle, contentDescription = null, tint = CairoNavy)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(lesson.title, fontWeight = FontWeight.SemiBold, color = TextPrimaryLight)
                Text(lesson.duration, fontSize = 12.sp, color = TextSecondaryLight)
            }
            // Only free lessons get a label; paid ones leave this slot empty.
            if (lesson.isFree) Text("FREE", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = SuccessGreen)
        }
    }
}

/** One chat message: the teacher's on the left in white, the student's on the right in navy. */
@Composable
internal fun ChatMessageBubble(msg: ChatMessage) {
    // Beyond the side, this one flag also picks the border, the sender-name colour and the text
    // colours.
    val fromTeacher = msg.isFromTeacher()
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (fromTeacher) Arrangement.Start else Arrangement.End) {
        // A bubble grows with its text up to 280dp wide, then wraps.
        Column(
            Modifier
                .widthIn(max = 280.dp)
                .background(if (fromTeacher) SurfaceLight else CairoNavy, RoundedCornerShape(12.dp))
                .border(1.dp, if (fromTeacher) CardBorder else CairoNavy, RoundedCornerShape(12.dp))
                .padding(10.dp)
        ) {
            Text(msg.senderName, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = if (fromTeacher) CairoOrange else Color.White)
            Text(msg.message, color = if (fromTeacher) TextPrimaryLight else Color.White)
            Text(
                SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(msg.timestamp)),
                fontSize = 10.sp,
                color = if (fromTeacher) textMutedLight else Color.White.copy(alpha = 0.7f)
            )
        }
    }
}

/** The chat field's placeholder. */
@Composable
internal fun ChatInputPlaceholder() {
    Text("Ask your doubt...", color = textMutedLight)
}

/** The round send button's icon. */
@Composable
internal fun ChatSendIcon() {
    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send", tint = Color.White)
}

/** Enroll button: marks enrolling, so the button is disabled, until the ViewModel is done. */
internal class EnrollOnClick(
    private val viewModel: CourseViewModel,
    private val course: Course,
    private val isEnrolling: MutableState<Boolean>,
    private val context: Context,
) : () -> Unit {
    /**
     * The flag is set before the call so the busy state shows at once. The lambda passed to
     * enrollInCourse is the only place here that clears it, and it also toasts the course title,
     * for example "Enrolled in Basic Algebra".
     */
    override fun invoke() {
        isEnrolling.value = true
        viewModel.enrollInCourse(course) {
            isEnrolling.value = false
            Toast.makeText(context, "Enrolled in ${course.title}", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Label for the enroll button, driven by the same isEnrolling state that EnrollOnClick sets and
 * clears. It shows a small white spinner with "Enrolling..." while the state is true, and "Enroll
 * Now" otherwise.
 */
@Composable
internal fun EnrollButtonContent(isEnrolling: MutableState<Boolean>) {
    if (isEnrolling.value) {
        CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("Enrolling...")
    } else {
        Text("Enroll Now", fontWeight = FontWeight.Bold)
    }
}
