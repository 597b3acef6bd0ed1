package com.zalnoza.app.ui.screens.pdfs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.warningAmber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfViewerScreen(
    pdfId: String,
    onNavigateBack: () -> Unit,
    viewModel: PdfViewModel = viewModel()
) {
    // Keyed on pdfId, so the flow is requested again only when the id changes, not on every
    // recomposition, which would restart collection each time.
    val pdfFlow = remember(pdfId) { viewModel.getPdfById(pdfId) }
    // Starts as null until the flow's first emission; any null value keeps the screen on the
    // loading view below.
    val pdfState by pdfFlow.collectAsState(initial = null)
    val context = LocalContext.current
    // Unlock flag held only in this composition's memory; it starts false whenever the screen
    // enters composition and is handed to the bottom bar, which may flip it.
    val hasPurchased = remember { mutableStateOf(false) }

    // Early return from the composable: while no document is available only LoadingView is drawn,
    // and everything below may assume a non-null pdf.
    val pdf = pdfState ?: return LoadingView(message = "Loading document...")
    // Free documents are always readable; paid ones become readable only once hasPurchased is
    // true.
    val canRead = pdf.isFree || hasPurchased.value

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = pdf.title,
                        color = Color.White,
                        fontSize = 16.sp,
                        maxLines = 1
                    )
                },
                navigationIcon = { PdfBackIconButton(onNavigateBack) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy, navigationIconContentColor = Color.White)
            )
        },
        bottomBar = {
            Surface(
                color = SurfaceLight,
                tonalElevation = 8.dp
            ) {
                // Receives the same hasPurchased state object, so a change made there recomposes
                // this screen and updates canRead and the status card.
                PdfPurchaseContent(canRead, context, item = pdf, viewModel = viewModel, isUnlocked = hasPurchased)
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(backgroundLight)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Summary card with title, optional description, metadata line and price.
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceLight),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = pdf.title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Blank or whitespace-only descriptions are skipped entirely rather than
                    // leaving an empty gap.
                    if (pdf.description.isNotBlank()) Text(text = pdf.description, fontSize = 14.sp)
                    // With category "Physics", 12 pages and size "2 MB" this reads "Physics • 12
                    // pages • 2 MB"; a blank fileSize drops the last segment, giving "Physics • 12
                    // pages".
                    Text(text = "${pdf.categoryName} • ${pdf.pageCount} pages" + if (pdf.fileSize.isNotBlank()) " • ${pdf.fileSize}" else "", fontSize = 13.sp)
                    // toInt truncates rather than rounds, so a price of 49.99 is shown as "₹49";
                    // free items show "FREE" in green instead.
                    Text(text = if (pdf.isFree) "FREE" else "₹${pdf.price.toInt()}", fontWeight = FontWeight.Bold, color = if (pdf.isFree) SuccessGreen else CairoNavy)
                }
            }

            // Status card whose tint and text both follow canRead: green when readable, amber when
            // locked.
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (canRead) SuccessGreen.copy(alpha = 0.1f) else warningAmber.copy(alpha = 0.1f)
                )
            ) {
                Text(
                    text = if (canRead) "This document is available to read" else "This document is locked",
                    color = if (canRead) SuccessGreen else warningAmber,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }
}

/**
 * Open pdf in external reader
 */
internal fun openPdfExternal(context: Context, pdf: PdfMaterial) {
    // Tries a chooser with an explicit PDF type first, then a bare view intent, and only shows a
    // toast if both throw.
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(pdf.pdfUrl), "application/pdf")
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it; the read
            // grant lets the chosen app open content URIs.
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // The chooser makes the user pick an app each time instead of using a saved default.
        context.startActivity(Intent.createChooser(intent, "Open PDF with"))
    } catch (e: Exception) {
        try {
            // The fallback omits the MIME type, so the system matches handlers on the URI alone.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pdf.pdfUrl)))
        } catch (ex: Exception) {
            // The message comes from the second failure; the first exception is discarded.
            Toast.makeText(context, "Could not open reader: ${ex.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
