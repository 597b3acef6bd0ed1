/*
 * Renders the admin's student list as a lazy column with one card per student in the current
 * state. Each card shows an image picked by the student's list position, contact and registration
 * details, enrollment counts, chips for enrolled course ids and a status badge. The first button
 * stores the student in selectedStudent and then raises showGrantDialog, and the grant action
 * later reads both. The second button hands the student and view model to toggleStudentStatus.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The opt-in is needed because FlowRow, used for the course chips, is marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StudentsListContent(
    uiState: State<AdminUiState>,
    selectedStudent: MutableState<User?>,
    showGrantDialog: MutableState<Boolean>,
    viewModel: AdminViewModel
){
    // Reading the state value during composition makes the list recompose whenever the admin state
    // changes.
    val students = uiState.value.students
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // No key is given, so items are tracked by their position in the list.
        items(students) { student ->
            PremiumCard(shape = RoundedCornerShape(14.dp)) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // indexOf scans the list and returns the first element equal to this
                        // student, so the third student passes 2 to stepAccentFor.
                        Image(
                            painter = painterResource(id = stepAccentFor(students.indexOf(student)).eggRes),
                            contentDescription = null,
                            modifier = Modifier.size(52.dp),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(Modifier.width(10.dp))
                        // The weight makes this column take all width left over after the image,
                        // so the status badge stays at the row's end.
                        Column(modifier = Modifier.weight(1f)) {
                            // The title falls back from name to email to id. If all three
                            // are blank, the title is empty.
                            Text(
                                student.fullName.ifBlank { student.email.ifBlank { student.id } },
                                fontWeight = FontWeight.Bold
                            )
                            // A blank value shows a dash instead of an empty label.
                            Text("ID: ${student.id.ifBlank { "-" }}", style = MaterialTheme.typography.labelMedium)
                            Text(student.email.ifBlank { "-" }, style = MaterialTheme.typography.labelMedium)
                            Text(
                                "Teléfono: ${student.mobileNumber.ifBlank { "-" }}",
                                style = MaterialTheme.typography.labelMedium
                            )
                            // createdAt is read as epoch milliseconds. A value of 0 or less shows
                            // "Sin registro". A new formatter is built on each composition, using
                            // the device's default locale.
                            Text(
                                "Registrado: ${if (student.createdAt > 0) SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(student.createdAt)) else "Sin registro"}",
                                style = MaterialTheme.typography.labelMedium
                            )
                            // Shows three independent counts: courses, batches and PDFs.
                            Text(
                                "Cursos: ${student.enrolledCourseIds.size} - Lotes: ${student.enrolledBatchIds.size} - PDFs: ${student.purchasedPdfIds.size}",
                                style = MaterialTheme.typography.labelMedium
                            )
                            Spacer(Modifier.height(4.dp))
                            // The header reads "Sin cursos habilitados." when the id list is
                            // empty, and the chip row below then draws nothing.
                            Text(
                                if (student.enrolledCourseIds.isEmpty()) "Sin cursos habilitados." else "Cursos habilitados:",
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.SemiBold
                            )
                            // Chips wrap onto new lines when they overflow the row, with 6 dp
                            // between chips on both axes.
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Chips show raw course ids, not course titles. Clipping comes
                                // before the background so the fill is rounded, and the padding
                                // comes after it so the fill surrounds the text.
                                student.enrolledCourseIds.forEach { course ->
                                    Text(
                                        text = course,
                                        style = MaterialTheme.typography.labelSmall,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(50))
                                            .background(MaterialTheme.colorScheme.primaryContainer)
                                            .padding(horizontal = 10.dp, vertical = 4.dp)
                                    )
                                }
                            }
                        }
                        // StudentStatusBadge sits outside the weighted column, so it keeps its own
                        // width.
                        StudentStatusBadge(student)
                    }
                    Spacer(Modifier.height(10.dp))
                    // The student is stored before the dialog flag is raised, so the grant
                    // action's non-null assertion on selectedStudent holds when the dialog opens.
                    OutlinedButton(
                        onClick = {
                            selectedStudent.value = student
                            showGrantDialog.value = true
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Icon(Icons.Default.Add, contentDescription = null)
                        Spacer(Modifier.width(6.dp))
                        Text("Habilitar curso manual")
                    }
                    // StudentToggleLabel receives the same student, so the button label follows
                    // that student's current data.
                    OutlinedButton(onClick = { toggleStudentStatus(viewModel, student) }, modifier = Modifier.fillMaxWidth()) {
                        StudentToggleLabel(student)
                    }
                }
            }
        }
    }
}
