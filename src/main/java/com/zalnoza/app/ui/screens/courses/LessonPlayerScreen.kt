/*
 * Shows one lesson, then the course's other lessons as tappable rows. Two flows feed the screen:
 * the lesson, keyed on course and lesson id, and the course's lesson list, keyed on the course id
 * alone. Until the lesson arrives only the loading view is drawn, and the lesson list fills in on
 * its own schedule. The video and notes buttons are disabled when their URL is blank, so
 * openUrlSafely is only reached with a non-blank URL. A tapped lesson is reported by its id alone.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.screens.jobs.openUrlSafely
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight

/**
 * One lesson: its title and details, its video and notes (each opened in an outside app by an
 * ACTION_VIEW Intent), and the course's other lessons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LessonPlayerScreen(
    courseId: String,
    lessonId: String,
    onNavigateBack: () -> Unit,
    onLessonClick: (String) -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    // Keyed on both ids, so moving to another lesson starts a new lookup, and lesson is null until
    // that lookup emits.
    val lesson by remember(courseId, lessonId) { viewModel.getLesson(courseId, lessonId) }.collectAsState(null)
    // Keyed on courseId only, so switching lessons within one course keeps the same list flow and
    // its last value.
    val lessons by remember(courseId) { viewModel.getLessonsForCourse(courseId) }.collectAsState(emptyList())
    val context = LocalContext.current
    // LoadingView returns Unit, so returning its result ends the composable right after drawing
    // it.
    val current = lesson ?: return LoadingView(message = "Loading lesson...")

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(current.title, color = Color.White, fontSize = 16.sp, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy)
            )
        }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).background(backgroundLight),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The lesson card is one list item, so it scrolls together with the other lessons
            // below it.
            item {
                Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = SurfaceLight)) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // For example, order 3 with duration "12 min" reads "Lesson 3 • 12 min".
                        Text("Lesson ${current.order} • ${current.duration}", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = CairoOrange)
                        Text(current.title, fontWeight = FontWeight.Bold, color = TextPrimaryLight, style = MaterialTheme.typography.titleMedium)
                        Text(current.description, color = TextSecondaryLight, style = MaterialTheme.typography.bodyMedium)
                        // Both buttons take weight 1f, so they split the row's width equally.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // enabled follows the URL, so a lesson without a video shows a
                            // disabled button instead of trying to open an empty link.
                            Button(
                                onClick = { openUrlSafely(context, current.videoUrl) },
                                enabled = current.videoUrl.isNotBlank(),
                                modifier = Modifier.weight(1f),
                                colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)
                            ) {
                                Icon(Icons.Default.PlayCircle, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(6.dp))
                                Text("Watch Video")
                            }
                            // The notes button is gated the same way on pdfUrl, independently of
                            // the video button.
                            OutlinedButton(
                                onClick = { openUrlSafely(context, current.pdfUrl) },
                                enabled = current.pdfUrl.isNotBlank(),
                                modifier = Modifier.weight(1f)
                            ) {
                                Icon(Icons.Default.Description, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(Modifier.width(6.dp))
                                Text("Notes")
                            }
                        }
                    }
                }
            }
            item { Text("Other lessons in this course", fontWeight = FontWeight.Bold, color = CairoNavy) }
            // Filtering by id drops the current lesson, and rows are keyed by lesson id. Until the
            // list arrives, the section shows only its heading. The row handler passes only the
            // lesson id because the course stays the same.
            items(lessons.filter { it.id != current.id }, key = { it.id }) { other ->
                LessonRow(other) { onLessonClick(it.id) }
            }
        }
    }
}
