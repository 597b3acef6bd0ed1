/*
 * Supplies fixed sample data: category, job, book, batch and notification lists are built once as
 * properties of a singleton, and three functions build course, lesson and PDF lists on each call.
 * The course and PDF builders walk the same six category id and name pairs in the same order, with
 * five titles each. They number items from counters that restart on every call, so the generated
 * ids come out the same each time. Batches refer to courses by those generated ids, and courses
 * carry a batch id built from the category id. The lists only line up while category order, title
 * counts and counter start values stay as they are.
 */
package com.zalnoza.app.data.seeder

import com.zalnoza.app.data.model.Batch
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.model.PdfMaterial

/**
 * As a Kotlin object, its property initializers run once, on first access to the object, so each
 * property below is built a single time per process and shared by every reader.
 */
object DemoDataSeeder {

    /**
     * Six categories whose ids are the same cat_ strings used as keys in createDemoCourses and
     * createDemoPdfs and as categoryId on books and notifications; the trailing number counts 1 to
     * 6 in list order.
     */
    val categories: List<Category> = listOf(
        Category("cat_bihar_police", "Bihar Police", "Constable, SI & Special Branch recruitment", "local_police", 1),
        Category("cat_bihar_driver", "Bihar Police Driver", "Driver Constable exam preparation", "directions_car", 2),
        Category("cat_ssc", "SSC Exams", "CGL, CHSL, MTS, GD Constable", "school", 3),
        Category("cat_railway", "Railway (RRB)", "NTPC, Group D, ALP & Technician", "train", 4),
        Category("cat_defence", "Defence Services", "Army, Navy, Airforce & NDA", "shield", 5),
        Category("cat_other", "Other State Exams", "BPSC, State PSCs & Teaching", "assignment", 6)
    )

    /**
     * Five job postings, the first four with isFeatured true and the last false, so a filter on
     * that flag over this list yields four entries. The category field holds short label text
     * rather than one of the cat_ ids.
     */
    val jobUpdates: List<JobUpdate> = listOf(
        JobUpdate(
            id = "job_csbc_constable_2026",
            title = "Bihar Police Constable Recruitment 2026",
            description = "Central Selection Board of Constable (CSBC) invites online applications for recruitment of Police Constables in Bihar Police and other units.",
            category = "Bihar Police",
            department = "CSBC Bihar Police",
            vacancy = "21,391 Posts",
            qualification = "10+2 (Intermediate) Passed from recognized board",
            ageLimit = "18 - 25 Years (Age relaxation applicable as per rules)",
            applicationFee = "Gen/OBC/EWS: Rs 675, SC/ST/Female: Rs 180",
            startDate = "01-Oct-2026",
            lastDate = "31-Oct-2026",
            selectionProcess = "Written OMR Exam, Physical Standard & Efficiency Test (PET), Medical Exam",
            salary = "Level-3 (Rs 21,700 - 69,100/-)",
            importantDates = "Application Start: 01 Oct 2026 | Last Date: 31 Oct 2026 | Exam Date: Dec 2026",
            notificationLink = "https://csbc.bihar.gov.in",
            applyLink = "https://csbc.bihar.gov.in",
            thumbnailUrl = "https://images.unsplash.com/photo-1541872703-74c5e44368f9?w=600&q=80",
            isFeatured = true
        ),
        JobUpdate(
            id = "job_bihar_driver_2026",
            title = "Bihar Police Driver Constable Vacancy 2026",
            description = "Recruitment for Driver Constables in Bihar Police. Valid Heavy/Light Motor Vehicle Driving License (LMV/HMV) required before notification date.",
            category = "Bihar Police Driver",
            department = "CSBC Transport Wing",
            vacancy = "4,500 Posts",
            qualification = "12th Pass + Valid LMV/HMV Driving License (min 1 year old)",
            ageLimit = "20 - 25 Years",
            applicationFee = "Rs 450 (Reserved categories: Rs 112)",
            startDate = "15-Oct-2026",
            lastDate = "15-Nov-2026",
            selectionProcess = "Written Examination, Driving Test (Motor Vehicle Skill), Physical Efficiency Test",
            salary = "Level-3 (Rs 21,700 - 69,100/-)",
            importantDates = "Notification: Oct 2026 | Driving Skill Test: Jan 2027",
            notificationLink = "https://csbc.bihar.gov.in",
            applyLink = "https://csbc.bihar.gov.in",
            thumbnailUrl = "https://images.unsplash.com/photo-1449965408869-eaa3f722e40d?w=600&q=80",
            isFeatured = true
        ),
        JobUpdate(
            id = "job_ssc_gd_2026",
            title = "SSC GD Constable Recruitment 2026",
            description = "Staff Selection Commission notification for Constables (GD) in BSF, CISF, CRPF, SSB, ITBP, AR and SSF.",
            category = "SSC",
            department = "Staff Selection Commission (SSC)",
            vacancy = "39,481 Posts",
            qualification = "10th Class (Matriculation) pass",
            ageLimit = "18 - 23 Years",
            applicationFee = "Rs 100 (Women/SC/ST exempted)",
            startDate = "20-Sep-2026",
            lastDate = "25-Oct-2026",
            selectionProcess = "Computer Based Examination (CBE), Physical Efficiency Test (PET), Medical Examination",
            salary = "Level-3 (Rs 21,700 - 69,100/-)",
            importantDates = "Computer Based Exam: Jan-Feb 2027",
            notificationLink = "https://ssc.gov.in",
            applyLink = "https://ssc.gov.in",
            thumbnailUrl = "https://images.unsplash.com/photo-1579783902614-a3fb3927b675?w=600&q=80",
            isFeatured = true
        ),
        JobUpdate(
            id = "job_railway_group_d_2026",
            title = "Railway RRB Group D (Level 1) Notification",
            description = "Railway Recruitment Boards invite candidates for Track Maintainer, Pointsman, Assistant in various railway zones across India.",
            category = "Railway",
            department = "Railway Recruitment Board (RRB)",
            vacancy = "32,000 Posts",
            qualification = "10th pass or ITI from NCVT/SCVT",
            ageLimit = "18 - 33 Years",
            applicationFee = "Rs 500 (Refundable Rs 400 after appearing in CBT)",
            startDate = "05-Nov-2026",
            lastDate = "05-Dec-2026",
            selectionProcess = "Single stage CBT followed by Physical Efficiency Test (PET) and Document Verification",
            salary = "Level-1 (Rs 18,000 - 56,900/-)",
            importantDates = "Online Exam: March 2027",
            notificationLink = "https://indianrailways.gov.in",
            applyLink = "https://indianrailways.gov.in",
            thumbnailUrl = "https://images.unsplash.com/photo-1474487548417-781cb71495f3?w=600&q=80",
            isFeatured = true
        ),
        JobUpdate(
            id = "job_defence_nda_2026",
            title = "UPSC NDA & NA Exam II 2026",
            description = "Union Public Service Commission admission to Army, Navy and Air Force wings of National Defence Academy.",
            category = "Defence",
            department = "Union Public Service Commission (UPSC)",
            vacancy = "400 Posts",
            qualification = "12th Class pass (Physics & Math for Air Force / Navy)",
            ageLimit = "16.5 - 19.5 Years",
            applicationFee = "Rs 100 (SC/ST/Female exempted)",
            startDate = "01-Oct-2026",
            lastDate = "22-Oct-2026",
            selectionProcess = "Written Examination (Mathematics + General Ability Test), 5-Day SSB Interview",
            salary = "Stipend Rs 56,100/- during cadet training",
            importantDates = "Written Exam: Nov 2026",
            notificationLink = "https://upsc.gov.in",
            applyLink = "https://upsc.gov.in",
            thumbnailUrl = "https://images.unsplash.com/photo-1508614589041-895b88991e3e?w=600&q=80",
            isFeatured = false
        )
    )

    /**
     * Four printed books, one each for the Bihar Police, driver, SSC and railway categories; the
     * defence and other categories have none. Each discountPrice is below its price, for example
     * 450.0 marked down to 349.0, a cut of 101.0.
     */
    val demoBooks: List<Book> = listOf(
        Book(
            id = "book_bihar_police_master",
            title = "Bihar Police Constable Complete Guide (Printed Edition)",
            author = "Cairo Expert Editorial Board",
            description = "Contains detailed theory, 15 full length solved practice sets, 5 previous year question papers with detailed step-by-step solutions.",
            coverImageUrl = "https://images.unsplash.com/photo-1544947950-fa07a98d237f?w=600&q=80",
            price = 450.0,
            discountPrice = 349.0,
            isPrinted = true,
            stockCount = 250,
            categoryId = "cat_bihar_police",
            categoryName = "Bihar Police",
            pages = 480,
            publisher = "Cairo Publications"
        ),
        Book(
            id = "book_bihar_driver_guide",
            title = "Bihar Police Driver Constable Handbook & Technical Guide",
            author = "Er. T. N. Mehra & Cairo Team",
            description = "Specialized handbook covering Motor Vehicle Act, Traffic Laws, Engine parts & troubleshooting, and trade test procedures.",
            coverImageUrl = "https://images.unsplash.com/photo-1512820790803-83ca734da794?w=600&q=80",
            price = 399.0,
            discountPrice = 299.0,
            isPrinted = true,
            stockCount = 180,
            categoryId = "cat_bihar_driver",
            categoryName = "Bihar Police Driver",
            pages = 320,
            publisher = "Cairo Publications"
        ),
        Book(
            id = "book_ssc_math_brahma",
            title = "SSC Mathematics 7500+ TCS Pattern Questions",
            author = "Cairo Math Faculty",
            description = "Comprehensive question bank with smart short-trick solutions for SSC CGL, CHSL, MTS, and GD Constable.",
            coverImageUrl = "https://images.unsplash.com/photo-1532012164546-f432f2e3777a?w=600&q=80",
            price = 650.0,
            discountPrice = 499.0,
            isPrinted = true,
            stockCount = 120,
            categoryId = "cat_ssc",
            categoryName = "SSC Exams",
            pages = 620,
            publisher = "Cairo Publications"
        ),
        Book(
            id = "book_railway_science_booster",
            title = "Railway RRB General Science Encyclopedia (Physics, Chem, Bio)",
            author = "Dr. S. P. Joshi",
            description = "NCERT based concept explanation, diagrammatic representations and 5000+ chapterwise MCQs asked in RRB exams.",
            coverImageUrl = "https://images.unsplash.com/photo-1497633762265-9d179a990aa6?w=600&q=80",
            price = 420.0,
            discountPrice = 310.0,
            isPrinted = true,
            stockCount = 300,
            categoryId = "cat_railway",
            categoryName = "Railway",
            pages = 410,
            publisher = "Cairo Publications"
        )
    )

    /**
     * Two batches whose ids follow the batch_<category id>_2026 pattern that createDemoCourses
     * writes into each course's batchId, so only the Bihar Police and SSC courses point at an
     * existing batch. Their courseIds depend on the generated numbering: Bihar Police is walked
     * first and takes course_101 to course_105, the driver category course_106 to course_110, and
     * SSC course_111 to course_115. Each batch therefore lists the first two courses, index 0 and
     * 1, of its category. pdfIds is empty for both.
     */
    val demoBatches: List<Batch> = listOf(
        Batch(
            id = "batch_cat_bihar_police_2026",
            name = "Bihar Police Super-50 Batch 2026",
            description = "Exclusive intensive mentorship and test series batch for Bihar Police Constable & SI aspirants.",
            targetExam = "Bihar Police Constable & SI",
            courseIds = listOf("course_101", "course_102"),
            pdfIds = emptyList(),
            startDate = "01-Oct-2026",
            expiryDate = "31-Dec-2026",
            isActive = true
        ),
        Batch(
            id = "batch_cat_ssc_2026",
            name = "SSC GD & CGL Target Batch",
            description = "Full syllabus coverage with weekly full length mock tests and doubt resolution sessions.",
            targetExam = "SSC GD 2026",
            courseIds = listOf("course_111", "course_112"),
            pdfIds = emptyList(),
            startDate = "15-Oct-2026",
            expiryDate = "31-Jan-2027",
            isActive = true
        )
    )

    /**
     * Both createdAt values are read from the clock once, when the object is first initialized,
     * and stay fixed afterwards: 3600000 ms is one hour and 7200000 ms two hours before that
     * moment, so notif_1 is the newer one. The first targets all users with no targetId given; the
     * second targets one category by its cat_ id.
     */
    val demoNotifications: List<NotificationItem> = listOf(
        NotificationItem(
            id = "notif_1",
            title = "Welcome to Cairo Education! 🚀",
            message = "Explore the latest Bihar Police & SSC job notifications and start preparing with free demo video classes!",
            targetType = "all",
            createdAt = System.currentTimeMillis() - 3600000L
        ),
        NotificationItem(
            id = "notif_2",
            title = "Bihar Police Constable Form Date Announced",
            message = "Online registration opens on 01-Oct-2026. Check the Job Updates tab for qualifications and exam syllabus.",
            targetType = "category",
            targetId = "cat_bihar_police",
            createdAt = System.currentTimeMillis() - 7200000L
        )
    )

    /**
     * Returns a freshly built list on each call, 30 courses in all (six categories times five
     * titles), with ids from course_101 to course_130 in category order. Because the counter is
     * local, repeated calls give the same ids, while createdAt differs between calls since the
     * clock is read each time.
     */
    fun createDemoCourses(): List<Course> {
        val list = mutableListOf<Course>()
        // This local list shadows the categories property of the same name and repeats its ids and
        // names; the order here fixes which course numbers each category receives.
        val categories = listOf(
            "cat_bihar_police" to "Bihar Police",
            "cat_bihar_driver" to "Bihar Police Driver",
            "cat_ssc" to "SSC Exams",
            "cat_railway" to "Railway (RRB)",
            "cat_defence" to "Defence Services",
            "cat_other" to "Other State Exams"
        )

        // Each category id maps to five titles; the position within a list is the index that sets
        // price, duration, lessonCount, featured flag and age of the course below.
        val batchNames = mapOf(
            "cat_bihar_police" to listOf("Vardi Batch 2026", "Singham Special", "Target SI 2026", "Revision Crash Course", "Mock Test Mastery"),
            "cat_bihar_driver" to listOf("Driver Foundation Batch", "Traffic Rules & Mechanical GK", "Driving Technical Theory", "Driver Fast Track", "Driver Final Sprint"),
            "cat_ssc" to listOf("SSC GD Constable Target", "SSC CGL Brahma Batch", "SSC CHSL Success Pack", "SSC Reasoning & Math Special", "SSC English Masterclass"),
            "cat_railway" to listOf("RRB Group D Super Batch", "Railway NTPC All-In-One", "Railway Science Special", "RRB Math & Reasoning", "Railway Booster 2026"),
            "cat_defence" to listOf("Agneepath Army GD", "NDA Foundation Course", "Airforce X & Y Group", "Navy SSR / MR Batch", "Defence Physical & Medical Guide"),
            "cat_other" to listOf("Bihar Special General Studies", "State Hindi Grammar Complete", "Current Affairs 2026 Year Book", "Basic Computer Skill Course", "Static GK Encyclopedia")
        )

        // Incremented once per course created, inside the id template, so it advances only for
        // categories that have an entry in batchNames.
        var courseIdCounter = 101
        // The ?. call skips a category whose id is missing from batchNames, leaving it with no
        // courses and consuming no ids.
        categories.forEach { (catId, catName) ->
            batchNames[catId]?.forEachIndexed { index, batchTitle ->
                val price = when (index) {
                    // Prices by position: 999, 1499, 799, 499, and 0 for the fifth title and any
                    // later one.
                    0 -> 999.0
                    1 -> 1499.0
                    2 -> 799.0
                    3 -> 499.0
                    else -> 0.0 // Free demo batch
                }
                // A flat 300 off every paid course: index 0 gives 999.0 minus 300.0 = 699.0 and
                // index 3 gives 499.0 minus 300.0 = 199.0. The price check keeps the free course
                // at 0.0 instead of -300.0; a paid price below 300 would turn negative, which none
                // of the prices here are.
                val discount = if (price > 0.0) price - 300.0 else 0.0
                // Per index, duration grows by 15 hours from 30 (30, 45 … 90) and totalVideos by 8
                // from 24 (24, 32 … 56). Only index 0 is marked featured. createdAt steps back one day
                // per index from the moment of the call.
                list.add(
                    Course(
                        id = "course_${courseIdCounter++}",
                        title = "${catName}: ${batchTitle}",
                        description = "Complete video classes, chapter-wise PDF notes, daily practice tests and expert mentorship for ${batchTitle}.",
                        instructor = "Cairo Senior Faculty Team",
                        thumbnailUrl = "https://images.unsplash.com/photo-1516321318423-f06f85e504b3?w=600&q=80",
                        categoryId = catId,
                        categoryName = catName,
                        price = price,
                        discountPrice = discount,
                        duration = "${30 + index * 15} Hours",
                        lessonCount = 24 + index * 8,
                        batchId = "batch_${catId}_2026",
                        batchName = "${catName} Premier Batch",
                        expiryDate = "31-Dec-2026",
                        isFeatured = index == 0,
                        createdAt = System.currentTimeMillis() - index * 86400000L
                    )
                )
            }
        }
        // Hands back the list built above through its read-only List type.
        return list
    }

    /**
     * Builds four lessons for whatever course id is passed, with no lookup of that course,
     * deriving each lesson id by appending _l1 to _l4, so two calls with the same id yield equal
     * ids. The first two lessons have isFree true and the last two false, order runs 1 to 4
     * matching the numbers in the titles, and all four share the same PDF link.
     */
    fun createDemoLessons(courseId: String): List<Lesson> {
        return listOf(
            Lesson(
                id = "${courseId}_l1",
                courseId = courseId,
                title = "1. Course Overview, Syllabus & Strategy",
                description = "Complete breakdown of exam pattern, syllabus weightage, previous year cutoff and 90-day study roadmap.",
                videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
                duration = "18:40",
                order = 1,
                isFree = true,
                pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf"
            ),
            Lesson(
                id = "${courseId}_l2",
                courseId = courseId,
                title = "2. Core Concepts: Fundamentals (Demo Class)",
                description = "Deep dive into foundational concepts with shortcut tricks and live question solving.",
                videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4",
                duration = "34:15",
                order = 2,
                isFree = true,
                pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf"
            ),
            Lesson(
                id = "${courseId}_l3",
                courseId = courseId,
                title = "3. Advanced Problem Solving & MCQs",
                description = "Exam level MCQs from previous 10 years solved step-by-step with quick elimination technique.",
                videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerBlazes.mp4",
                duration = "42:10",
                order = 3,
                isFree = false,
                pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf"
            ),
            Lesson(
                id = "${courseId}_l4",
                courseId = courseId,
                title = "4. High Yield Topics & Rapid Revision",
                description = "High probability questions and speed test drills under timed exam conditions.",
                videoUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerEscapes.mp4",
                duration = "50:02",
                order = 4,
                isFree = false,
                pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf"
            )
        )
    }

    /**
     * Builds 30 PDF items in the same category order as createDemoCourses, numbered pdf_201 to
     * pdf_230 from a counter that restarts at 201 on each call, so ids repeat across calls while
     * createdAt, read from the clock per call, does not. The two ranges, course_101 to course_130
     * and pdf_201 to pdf_230, do not overlap.
     */
    fun createDemoPdfs(): List<PdfMaterial> {
        val list = mutableListOf<PdfMaterial>()
        // The same six pairs as the course builder and the categories property, repeated locally;
        // their order decides the pdf numbers each category gets.
        val cats = listOf(
            "cat_bihar_police" to "Bihar Police",
            "cat_bihar_driver" to "Bihar Police Driver",
            "cat_ssc" to "SSC Exams",
            "cat_railway" to "Railway (RRB)",
            "cat_defence" to "Defence Services",
            "cat_other" to "Other State Exams"
        )

        // Five titles per category; the index within a list decides free status, price, page
        // count, file size and age of the item.
        val pdfNames = mapOf(
            "cat_bihar_police" to listOf("Constable Previous Year Solved Papers", "General Science Hand Written Notes", "Bihar GK Special Pocket Notes", "Math Shortcut Formulas", "Full Mock Test Paper 01"),
            "cat_bihar_driver" to listOf("Motor Vehicle Act & Rules 2026", "Traffic Signs & Signals Handbook", "Vehicle Engine Mechanics Notes", "Driver Trade Test Guide", "Driver 500 Practice MCQs"),
            "cat_ssc" to listOf("SSC GD 10-Year Solved Questions", "English Vocabulary & Idioms Booster", "General Awareness Quick Revision", "Quantitative Aptitude Formulas", "Reasoning Tricks & Practice Set"),
            "cat_railway" to listOf("RRB Science 2000+ One Liners", "Railway Current Affairs Capsule", "Speed Math for Railway Exams", "General Intelligence Question Bank", "RRB Group D Model Papers"),
            "cat_defence" to listOf("Army GD Comprehensive Notes", "NDA Mathematics Formula Sheet", "SSB Interview Psychological Test Guide", "Defence Knowledge & Weapons Manual", "Airforce Physics Quick Review"),
            "cat_other" to listOf("Modern Indian History Notes", "Geography of Bihar Comprehensive", "Indian Polity & Constitution Charts", "Hindi Grammar (Vyakaran) Complete", "Monthly Current Affairs Dossier")
        )

        var pdfIdCounter = 201
        cats.forEach { (catId, catName) ->
            pdfNames[catId]?.forEachIndexed { index, pdfTitle ->
                val isFree = index == 0 || index == 1
                // Paid prices rise by 20 per index from a base of 49: index 2 gives 49 + 40 =
                // 89.0, index 3 gives 109.0 and index 4 gives 129.0.
                val price = if (isFree) 0.0 else 49.0 + index * 20.0
                // pageCount runs 45, 65, 85, 105, 125 by index. fileSize multiplies an Int by a
                // Double, so the text always keeps a decimal: index 0 gives (0 + 2) * 1.5 = 3.0
                // and reads 3.0 MB, index 1 gives 4.5 MB, index 4 gives 9.0 MB. createdAt goes
                // back one day, 86400000 ms, per index.
                list.add(
                    PdfMaterial(
                        id = "pdf_${pdfIdCounter++}",
                        title = "${catName}: ${pdfTitle}",
                        description = "Prepared by Cairo Education expert mentors for thorough revision and exam accuracy.",
                        thumbnailUrl = "https://images.unsplash.com/photo-1544716278-ca5e3f4abd8c?w=600&q=80",
                        pdfUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf",
                        categoryId = catId,
                        categoryName = catName,
                        price = price,
                        isFree = isFree,
                        pageCount = 45 + index * 20,
                        fileSize = "${(index + 2) * 1.5} MB",
                        createdAt = System.currentTimeMillis() - index * 86400000L
                    )
                )
            }
        }
        return list
    }
}
